/*
 * Declares a Binder interface for a card service that authenticates, reads, writes, and adds to or
 * reduces values in numbered blocks, and that opens, closes, resets and reports status. The nested
 * Stub is the service side: it unpacks each incoming Parcel, calls the matching abstract method
 * and writes the results back. The nested Proxy is the client side: each method packs its
 * arguments in a fixed order, sends them under one transaction code and reads the reply. Proxy and
 * Stub must agree on each code and on the order of every field, or the reads land on the wrong
 * bytes.
 */
package com.dalsalio.smartpos.aidl.mifare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface AidlMifare
  extends IInterface
{
  public abstract int addValue(byte blockNo, byte[] value, byte[] result)
    throws RemoteException;
  
  /**
   * Returns an int status code from the service. The key and serial number each travel as a whole
   * byte array.
   */
  public abstract int auth(int keyType, byte blockNo, byte[] key, byte[] serialNo)
    throws RemoteException;
  
  public abstract void close()
    throws RemoteException;
  
  public abstract void open()
    throws RemoteException;
  
  /**
   * The caller supplies a buffer whose size says how many bytes to read. The bytes the service
   * puts in the service-side copy are copied back into this same array.
   */
  public abstract int readBlock(byte blockNo, byte[] buffer)
    throws RemoteException;
  
  public abstract int reduceValue(byte blockNo, byte[] value, byte[] result)
    throws RemoteException;
  
  public abstract byte[] reset()
    throws RemoteException;
  
  public abstract byte status()
    throws RemoteException;
  
  public abstract int writeBlock(byte blockNo, byte[] buffer)
    throws RemoteException;
  
  /**
   * Subclass this in the service and implement the abstract methods. onTransact then routes each
   * Binder call to them.
   */
  public static abstract class Stub
    extends Binder
    implements AidlMifare
  {
    /**
     * This token is written first into every request and checked before any argument is read. It
     * lets a Stub reject a Parcel that was built for another interface.
     */
    private static final String DESCRIPTOR = "com.dalsalio.smartpos.aidl.mifare.AidlMifare";
    /**
     * These codes are the only thing that selects a method over Binder. The Proxy and the Stub in
     * the other process must use the same numbers.
     */
    static final int TRANSACTION_addValue = 4;
    static final int TRANSACTION_auth = 1;
    static final int TRANSACTION_close = 7;
    static final int TRANSACTION_open = 6;
    static final int TRANSACTION_readBlock = 2;
    static final int TRANSACTION_reduceValue = 5;
    static final int TRANSACTION_reset = 8;
    static final int TRANSACTION_status = 9;
    static final int TRANSACTION_writeBlock = 3;
    
    public Stub()
    {
      // Registering the descriptor makes queryLocalInterface return this object to callers in the
      // same process.
      attachInterface(this, DESCRIPTOR);
    }
    
    public static AidlMifare asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // In the same process, the Stub itself is returned, so calls run directly with no Parcel
      // copying. Otherwise the Binder is wrapped in a Proxy that sends each call as a transaction.
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if ((localInterface != null) && ((localInterface instanceof AidlMifare))) {
        return (AidlMifare)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Each case checks the token, then reads the arguments in the order the Proxy wrote them. It
     * calls the implementation and writes a no-exception marker before any results. Returning true
     * tells Binder the code was handled, and unknown codes go to Binder's default handling.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      // INTERFACE_TRANSACTION
      case INTERFACE_TRANSACTION: 
        // This answers the framework's descriptor query. The reply carries only the descriptor,
        // with no exception marker.
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_auth: 
      {
        data.enforceInterface(DESCRIPTOR);
        // Java evaluates arguments left to right, so this reads keyType, blockNo, key and serialNo
        // in the Proxy's write order.
        int result = auth(data.readInt(), data.readByte(), data.createByteArray(), data.createByteArray());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_readBlock: 
      {
        data.enforceInterface(DESCRIPTOR);
        byte blockNo = data.readByte();
        int length = data.readInt();
        // only the buffer length is sent; a negative length means no buffer
        byte[] buffer;
        if (length < 0) {
          buffer = null;
        } else {
          // This allocates an empty buffer of the requested size for readBlock to fill. For
          // example, a length of 16 gives a 16-byte zeroed array.
          buffer = new byte[length];
        }
        int result = readBlock(blockNo, buffer);
        reply.writeNoException();
        reply.writeInt(result);
        // The filled buffer is sent after the int result. The Proxy reads them back in that order.
        reply.writeByteArray(buffer);
        return true;
      }
      case TRANSACTION_writeBlock: 
      {
        data.enforceInterface(DESCRIPTOR);
        int result = writeBlock(data.readByte(), data.createByteArray());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_addValue: 
      {
        data.enforceInterface(DESCRIPTOR);
        int result = addValue(data.readByte(), data.createByteArray(), data.createByteArray());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_reduceValue: 
      {
        data.enforceInterface(DESCRIPTOR);
        int result = reduceValue(data.readByte(), data.createByteArray(), data.createByteArray());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
      case TRANSACTION_open: 
        // The open and close cases return nothing beyond the exception marker, which the Proxy's
        // readException consumes.
        data.enforceInterface(DESCRIPTOR);
        open();
        reply.writeNoException();
        return true;
      case TRANSACTION_close: 
        data.enforceInterface(DESCRIPTOR);
        close();
        reply.writeNoException();
        return true;
      case TRANSACTION_reset: 
      {
        data.enforceInterface(DESCRIPTOR);
        byte[] resetData = reset();
        reply.writeNoException();
        // A null array from reset is written as a length of -1. The Proxy's createByteArray turns
        // that back into null.
        reply.writeByteArray(resetData);
        return true;
      }
      case TRANSACTION_status: 
      {
        data.enforceInterface(DESCRIPTOR);
        byte status = status();
        reply.writeNoException();
        // Status travels as a single byte, not an int.
        reply.writeByte(status);
        return true;
      }
      }
    }
    
    private static class Proxy
      implements AidlMifare
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public int addValue(byte blockNo, byte[] value, byte[] result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The token must come first because the Stub's enforceInterface reads it before any
          // argument.
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeByte(blockNo);
          data.writeByteArray(value);
          // The result array is sent to the service as input data. The reply carries only the int
          // code, so the caller's array is not updated.
          data.writeByteArray(result);
          // Flags of 0 make this a blocking call that waits for the service's reply.
          this.mRemote.transact(TRANSACTION_addValue, data, reply, 0);
          // If the service threw an exception that Binder carries across, it is rethrown here
          // before the result is read.
          reply.readException();
          int ret = reply.readInt();
          return ret;
        }
        finally
        {
          // The finally block recycles both Parcels even when transact or readException throws,
          // returning them to Parcel's pool.
          reply.recycle();
          data.recycle();
        }
      }
      
      public int auth(int keyType, byte blockNo, byte[] key, byte[] serialNo)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(keyType);
          data.writeByte(blockNo);
          data.writeByteArray(key);
          data.writeByteArray(serialNo);
          this.mRemote.transact(TRANSACTION_auth, data, reply, 0);
          reply.readException();
          int ret = reply.readInt();
          return ret;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void close()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_close, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      
      public void open()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_open, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int readBlock(byte blockNo, byte[] buffer)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeByte(blockNo);
          // Only the size crosses to the service, not the buffer's contents. -1 stands for no
          // buffer, matching the Stub's length < 0 check.
          if (buffer == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(buffer.length);
          }
          this.mRemote.transact(TRANSACTION_readBlock, data, reply, 0);
          reply.readException();
          int ret = reply.readInt();
          // Copies the returned bytes into the caller's own array rather than making a new one.
          // The reply's array must therefore have the same length as buffer.
          reply.readByteArray(buffer);
          return ret;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int reduceValue(byte blockNo, byte[] value, byte[] result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeByte(blockNo);
          data.writeByteArray(value);
          data.writeByteArray(result);
          this.mRemote.transact(TRANSACTION_reduceValue, data, reply, 0);
          reply.readException();
          int ret = reply.readInt();
          return ret;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public byte[] reset()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_reset, data, reply, 0);
          reply.readException();
          // createByteArray allocates a new array sized from the reply, or returns null when the
          // service sent none.
          byte[] resetData = reply.createByteArray();
          return resetData;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public byte status()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_status, data, reply, 0);
          reply.readException();
          byte status = reply.readByte();
          return status;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int writeBlock(byte blockNo, byte[] buffer)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeByte(blockNo);
          data.writeByteArray(buffer);
          this.mRemote.transact(TRANSACTION_writeBlock, data, reply, 0);
          reply.readException();
          int ret = reply.readInt();
          return ret;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
