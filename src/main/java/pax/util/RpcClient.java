/*
 * Holds one process-wide RPC connection, opened through OsPaxApi when the instance is first
 * created. A failed open throws PosSideException and leaves no instance behind. Managers report
 * through synManagersStatus whether they still need the connection. The resulting shared flag
 * decides whether finalize closes the connection and clears the instance.
 */
package pax.util;

import android.util.Log;

import com.pax.api.BaseSystemManager;
import com.pax.api.ComputingManager;
import com.pax.api.FileOperateManager;
import com.pax.api.IccManager;
import com.pax.api.MagManager;
import com.pax.api.PedManager;
import com.pax.api.PiccManager;
import com.pax.api.PortManager;
import com.pax.api.PosSideException;
import com.pax.api.PrintManager;

public class RpcClient {
	/**
	 * Set by getInstance and cleared in finalize after the connection closes, so a later
	 * getInstance opens a new connection.
	 */
	private static RpcClient uniqueInstance = null;
	private boolean isRpcOpenned = false;
	/**
	 * True only when the last synManagersStatus call found every manager flag false.
	 */
	private static boolean gcManager = false;
	public final Object mLock = new Object();

	/** eTerm managers that provided to App */
	enum Managers {
		/**
		 * Ordinals index the managers array; keyboard and modem have no branch in
		 * synManagersStatus, and neither does scanner, so their flags stay false.
		 */
		baseSystem, computing, fileOperate, icc, keyboard, magic, modem, ped, picc, port, scanner, printer
	};

	/** The managers manager */
	private static boolean managers[] = new boolean[Managers.values().length];

	/** tag for log */
	private static final String TAG = "RpcClient";

	/** Managers data has not been initialized, rpc_init() must be called first */
	private static final int ERROR_DATA_INITED = 0x80001000;

	/** Connection to the rpc service failed */
	private static final int ERROR_DATA_CONNECT = 0x80010000;

	private RpcClient() throws PosSideException {
		open_rpc();
	}

	/**
	 * Synchronized so that concurrent first calls create one instance; if the constructor throws,
	 * uniqueInstance stays null and the next call tries again.
	 */
	public static synchronized RpcClient getInstance() throws PosSideException {
		if (uniqueInstance == null) {
			uniqueInstance = new RpcClient();
		}
		return uniqueInstance;
	}

	/**
	 * Only 0 counts as success; every other code throws, and any unlisted code is reported as
	 * ERROR_DATA_CONNECT.
	 */
	private boolean open_rpc() throws PosSideException {
		int result;
		System.out.println("RpcClient open rpc");
		result = OsPaxApi.open_rpc();
		if (result == 0) {
			System.out.println("RpcClient open rpc success!");
			isRpcOpenned = true;
		} else if (result == ERROR_DATA_INITED) {
			isRpcOpenned = false;
			Log.e(TAG, "open rpc failure:" + "ERROR_DATA_INITED," + result);
			throw new PosSideException("ERROR_DATA_INITED");
		} else if (result == ERROR_DATA_CONNECT) {
			isRpcOpenned = false;
			Log.e(TAG, "open rpc failure:" + "ERROR_DATA_CONNECT," + result);
			throw new PosSideException("ERROR_DATA_CONNECT");
		} else {
			isRpcOpenned = false;
			Log.e(TAG, "open rpc failure:" + "other," + result);
			throw new PosSideException("ERROR_DATA_CONNECT");
		}

		return isRpcOpenned;

	}

	private boolean isRpcOpenned() {

		return isRpcOpenned;
	}

	/**
	 * The flag guard makes close_rpc run at most once per successful open.
	 */
	private void closeRPC() {
		if (isRpcOpenned == true) {
			System.out.println("RpcClient close rpc");
			isRpcOpenned = false;
			OsPaxApi.close_rpc();
		}

	}

	/** synchronize the status of each manager */
	public static void synManagersStatus(Object apishell, boolean isNeedGc) {

		// An object matching none of these types changes no flag, but gcManager is still
		// recomputed below.
		if (apishell instanceof BaseSystemManager) {
			managers[Managers.baseSystem.ordinal()] = isNeedGc;
		} else if (apishell instanceof ComputingManager) {
			managers[Managers.computing.ordinal()] = isNeedGc;
		} else if (apishell instanceof FileOperateManager) {
			managers[Managers.fileOperate.ordinal()] = isNeedGc;
		} else if (apishell instanceof IccManager) {
			managers[Managers.icc.ordinal()] = isNeedGc;
		} else if (apishell instanceof MagManager) {
			managers[Managers.magic.ordinal()] = isNeedGc;
		} else if (apishell instanceof PedManager) {
			managers[Managers.ped.ordinal()] = isNeedGc;
		} else if (apishell instanceof PiccManager) {
			managers[Managers.picc.ordinal()] = isNeedGc;
		} else if (apishell instanceof PortManager) {
			managers[Managers.port.ordinal()] = isNeedGc;
		} else if (apishell instanceof PrintManager) {
			managers[Managers.printer.ordinal()] = isNeedGc;
		}

		// gcManager ends true only if no flag is true; with flags {false, true, false} the loop
		// sets it true, then false at index 1, and stops.
		for (boolean b : managers) {
			if (b) {
				gcManager = false;
				break;
			}
			gcManager = true;
		}
	}

	@Override
	public void finalize() throws Throwable {
		// Closes only when no manager needs the connection and it is still open; super.finalize is
		// reached only in this branch.
		if (gcManager && isRpcOpenned) {

			closeRPC();
			uniqueInstance = null;
			System.out.println("RpcClient finalize()");
			super.finalize();
		}
	}

}
