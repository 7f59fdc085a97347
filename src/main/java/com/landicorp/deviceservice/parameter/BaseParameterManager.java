/*
 * Generic keyed list of parameter records, loaded from and saved to one file with Java object
 * serialization. init reads a version string, then the list, then whatever the subclass's
 * loadOtherData reads. sync writes the same three items in the same order through syncOtherData,
 * so the two hooks must stay matched. Subclasses define a record's key and key equality, and the
 * lookup, add and delete methods compare keys only through those hooks. Changes made through add,
 * delete or sort stay in memory until sync is called.
 */
package com.landicorp.deviceservice.parameter;

import com.landicorp.deviceservice.util.FileSynchronizer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseParameterManager<K, T> {
	public interface EachHandler<T> {
		boolean handle(T data);
	}

	protected abstract K getParameterId(T parameter);
	protected abstract String getLogTag();
	protected abstract boolean equals(K id1, K id2);
	protected abstract void syncOtherData(ObjectOutputStream os) throws IOException;
	protected abstract void loadOtherData(ObjectInputStream is) throws IOException, ClassNotFoundException;

	private String filePath;
	private List<T> paramList;
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 返回内部数据列表对象，禁止手动添加、删除数据对象
	 * @return
	 */
	protected List<T> getData() {
		return paramList;
	}

	/**
	 * Returns true only when the whole file is read. On any caught failure, including a missing
	 * file or a file without the subclass's extra data, it leaves an empty version and an empty
	 * list and deletes the file, so the next sync starts fresh.
	 */
	public boolean init(String filePath) {
		FileInputStream fis = null;
		try {
			this.filePath = filePath;

			fis = new FileInputStream(filePath);
			ObjectInputStream ois = new ObjectInputStream(
					new BufferedInputStream(fis));
			version = (String) ois.readObject();
			paramList = (List<T>) ois.readObject();
			if (paramList == null)
				paramList = new ArrayList<T>();
			loadOtherData(ois);

			return true;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
			version = "";
			paramList = new ArrayList<T>();
		} catch (FileNotFoundException e) {
			version = "";
			paramList = new ArrayList<T>();
		} catch (IOException e) {
			e.printStackTrace();
			version = "";
			paramList = new ArrayList<T>();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			version = "";
			paramList = new ArrayList<T>();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 清除操作
		new File(filePath).delete();
		return false;
	}

	/**
	 * 遍历全部数据，handler返回false时中止
	 * @return 遍历完成返回true，被中止返回false
	 */
	public boolean foreach(EachHandler<T> handler) {
		// Before init has run the list is null, and this reports a complete walk over nothing.
		if (paramList != null)
			for (T data : paramList) {
				if (!handler.handle(data))
					return false;
			}
		return true;
	}

	/**
	 * init must have run first, since the list is used without a null check. -1 means no key
	 * matched.
	 */
	public int findIndex(K id) {
		for (int i=0; i<paramList.size(); i++)
			if (equals(id, getParameterId(paramList.get(i))))
				return i;

		return -1;
	}

	public T find(K id) {
		for (int i=0; i<paramList.size(); i++)
			if (equals(id, getParameterId(paramList.get(i))))
				return paramList.get(i);

		return null;
	}

	public boolean isEmpty() {
		if (paramList == null || paramList.isEmpty())
			return true;

		return false;
	}

	public boolean sync() {
		boolean isSuccess = false;

		// Without a prior init there is nothing to write, and false is returned.
		if (paramList != null) {
			FileOutputStream fos = null;
			try {
				FileSynchronizer synchronizer = new FileSynchronizer(filePath);
				synchronizer.mark();

				fos = new FileOutputStream(filePath);
				ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(fos));
				oos.writeObject(version);
				oos.writeObject(paramList);
				syncOtherData(oos);
				oos.flush();
				// Forces the written bytes to the storage device before FileSynchronizer.sync
				// runs.
				fos.getFD().sync();
				oos.close();
				fos.close();
				synchronizer.sync();
				isSuccess = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return isSuccess;
	}

	public T get(int i) {
		return paramList.get(i);
	}

	/**
	 * Keys are unique. A record with an equal key is replaced in place and returned; otherwise the
	 * record is appended and null is returned.
	 */
	public T add(T data) {
		K id = getParameterId(data);
		T oldObj = null;
		boolean found = false;
		for (int i = 0; i<paramList.size(); i++) {
			if (equals(id, getParameterId(paramList.get(i)))) {
				oldObj = paramList.set(i, data);
				found = true;
				break;
			}
		}

		if (!found) {
			oldObj = null;
			paramList.add(data);
		}

		return oldObj;
	}

	public boolean deleteById(K id) {
		boolean hasDeleted = false;
		for (int i = 0; i < paramList.size(); i++)
			if (equals(id, getParameterId(paramList.get(i)))) {
				paramList.remove(i);
				hasDeleted = true;
				break;
			}

		return hasDeleted;
	}

	public void deleteAll() {
		paramList.clear();
	}

	public void sort(Comparator<T> cmp) {
		Collections.sort(paramList, cmp);
	}
}
