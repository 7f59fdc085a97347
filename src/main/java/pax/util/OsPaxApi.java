/*
 * Exposes a native device API to Java as static methods. A static initializer loads the JNI
 * library once, the first time the class is used; most members are native declarations that
 * callers invoke directly. A few wrappers adapt model objects to the byte-array forms those
 * natives take: each serializes its arguments with serialToBuffer, calls the native overload of
 * the same name, and for output arguments rebuilds the object with serialFromBuffer so it holds
 * what native code wrote. Every wrapper except PedWriteKeyVar turns UnsatisfiedLinkError into an
 * IOException with the message RpcNoSupportException. Apart from constants the class has no
 * fields, so values that callers pass back in, such as slots, handles and key indexes, are the
 * only link between calls.
 */
package pax.util;

import com.pax.api.model.APDU_RESP;
import com.pax.api.model.APDU_SEND;
import com.pax.api.model.BASE_INFO;
import com.pax.api.model.FILE_INFO;
import com.pax.api.model.RSA_PINKEY;
import com.pax.api.model.R_RSA_PRIVATE_KEY;
import com.pax.api.model.R_RSA_PUBLIC_KEY;
import com.pax.api.model.ST_AES_KEY_INFO;
import com.pax.api.model.ST_KCV_INFO;
import com.pax.api.model.ST_KEY_INFO;

import java.io.IOException;
import java.nio.ByteBuffer;

public class OsPaxApi {

	/**
	 * Named status codes. ERROR_DATA_OK is zero and every other one here is negative, so a ret < 0
	 * test separates all of them from success.
	 */
	public static final int ERROR_DATA_BAD_SOCKET = -2147450880;
	public static final int ERROR_DATA_CONNECT = -2147418112;
	public static final int ERROR_DATA_INITED = -2147479552;
	public static final int ERROR_DATA_OK = 0;
	public static final int ERROR_DATA_RECV = -2147221504;
	public static final int ERROR_DATA_SEND = -2147352576;
	public static final int ERROR_DATA_SOCKET = -2147475456;
	public static final int ERROR_DATA_UNINITED = -2147467264;
	public static final int ERROR_TCP_DISCONNECTTED = -2146959360;

	static {
		// Runs once, during class initialization and before any native method here can be called.
		// If the library cannot be loaded, loadLibrary throws UnsatisfiedLinkError, the class
		// fails to initialize, and later uses of it throw NoClassDefFoundError.
		System.loadLibrary("paxapijni");
	}

	/**
	 * The JVM binds native methods to library symbols lazily, on their first call. A symbol the
	 * loaded library lacks is reported only at that point, as UnsatisfiedLinkError, and that is
	 * the error the wrappers below catch.
	 */
	public static native byte HangOff();
	public static native void Reboot();
    //-------------------------以下是接口方法------------------------------------------------

    public static BASE_INFO getPaxBaseInfo() throws IOException {
	// A fresh BASE_INFO is serialized only to get a buffer of the right layout and size. The
	// native call fills that buffer in place, and the object is rebuilt from it afterwards.
	BASE_INFO share = new BASE_INFO();
	byte[] bbuf = share.serialToBuffer();
	int ret;
	try {
	    // A negative result of the native call is an error code and is reported as an IOException.
	    ret = GetPaxBaseInfo(bbuf);
	} catch (UnsatisfiedLinkError e) {
	    // Mapping the link error to IOException lets callers handle a missing native entry point
	    // with the same checked exception as any other failure. The same mapping recurs in the
	    // wrappers below.
	    throw new IOException("RpcNoSupportException");
	}
	if (ret < 0) {
	    throw new IOException("GetPaxBaseInfo error " + ret);
	}
	// Reached only when ret >= 0. On an error the new object is discarded, so a caller never gets
	// a partly filled result.
	share.serialFromBuffer(bbuf);
	return share;
    }


	//PICC	
    public static byte PiccIsoCommand(byte hCard, APDU_SEND ApduSend, APDU_RESP ApduRsp) throws IOException
	{
		// Both objects are serialized. The response buffer is passed in so native code can write
		// the reply into it, and its size is whatever ApduRsp serializes to.
		byte [] bairbuf1 = ApduSend.serialToBuffer() ;
        byte [] bairbuf2 = ApduRsp.serialToBuffer() ;
		 
        byte ret ;
        try {
        	// The byte[] arguments select the native overload declared further down rather than
        	// this method, so the call does not recurse.
        	ret = PiccIsoCommand(hCard , bairbuf1 , bairbuf2) ;
        }catch (UnsatisfiedLinkError e) {
		    throw new IOException("RpcNoSupportException");
		}
        
        // Only the response is read back. ret is returned as is, with no sign check, so the caller
        // must interpret the status byte.
        ApduRsp.serialFromBuffer(bairbuf2) ;
        return ret ;
	}        
    
    
    
	/**
	 * Follows the same serialize, call and read-back flow as the contactless wrapper, addressed by
	 * a card slot instead of a card handle.
	 */
	public static byte IccIsoCommand(byte slot,APDU_SEND pApduSend,APDU_RESP pApduResp) throws IOException
	{
		byte [] bairbuf1 = pApduSend.serialToBuffer() ;
        byte [] bairbuf2 = pApduResp.serialToBuffer() ;
		 
        byte ret ;
        try {
		    ret = IccIsoCommand(slot, bairbuf1, bairbuf2);
        } catch (UnsatisfiedLinkError e) {
       	    throw new IOException("RpcNoSupportException");
	    }
        // Both the send and the response objects are rebuilt from their buffers after the call, so
        // any bytes native code changes in the send buffer also show up in pApduSend.
        pApduSend.serialFromBuffer(bairbuf1) ;
        pApduResp.serialFromBuffer(bairbuf2) ;
        return ret ;
    }
	
 	/**
 	 * Performs the same steps as PiccIsoCommand(byte, APDU_SEND, APDU_RESP), calls the same native
 	 * overload and returns the same status byte.
 	 */
 	public static byte java_PiccIsoCommand(byte hCard, APDU_SEND ApduSend, APDU_RESP ApduRsp) throws IOException
 	{
		byte [] bairbuf1 = ApduSend.serialToBuffer() ;
        byte [] bairbuf2 = ApduRsp.serialToBuffer() ;
		 
        byte ret ;
        try {
        	ret = PiccIsoCommand(hCard , bairbuf1 , bairbuf2) ;
        }catch (UnsatisfiedLinkError e) {
		    throw new IOException("RpcNoSupportException");
		}
          
        ApduRsp.serialFromBuffer(bairbuf2) ;
        return ret ;
		
 	}
	
	/**
	 * The two key objects are inputs only. Nothing is copied back into them, and the native result
	 * is returned unchanged.
	 */
	public static int RSAKeyPairVerify(R_RSA_PUBLIC_KEY pstPublicKey, R_RSA_PRIVATE_KEY pstPrivateKey) throws IOException{
		
		byte[] pstPublicKey_b = pstPublicKey.serialToBuffer();
		byte[] pstPrivateKey_b = pstPrivateKey.serialToBuffer();
		
		int ret;
		try{
			ret = RSAKeyPairVerify( pstPublicKey_b, pstPrivateKey_b); 
		}catch (UnsatisfiedLinkError e) {
		    throw new IOException("RpcNoSupportException");
		}
		
		return ret;
	}
	
	
	/**
	 * A null model argument is passed on as a null array instead of being serialized, so either
	 * part can be left out at this level. A call written as PedWriteKey(null, null) does not
	 * compile: both this method and the byte[] native overload match, and neither is more
	 * specific, so callers must cast the nulls.
	 */
	public static int PedWriteKey( ST_KEY_INFO pKeyInfo, ST_KCV_INFO pKcvInfo ) throws IOException {
		byte[] pKeyInfo_b = null;
		byte[] pKcvInfo_b = null;
		
		if (pKeyInfo != null) {
			pKeyInfo_b = pKeyInfo.serialToBuffer();
		}
		
		if (pKcvInfo != null) {
			pKcvInfo_b = pKcvInfo.serialToBuffer();
		}
		
		int ret;
		try{
			// pKeyInfo_b and pKcvInfo_b are declared byte[], which selects the native overload
			// even when they hold null.
			ret = PedWriteKey( pKeyInfo_b, pKcvInfo_b);
		}catch (UnsatisfiedLinkError e) {
		    throw new IOException("RpcNoSupportException");
		}
		
		return ret;
	}
	
	/**
	 * Follows the PedWriteKey pattern with an AES key description. Nulls are forwarded the same
	 * way, and nothing is copied back.
	 */
	public static int PedWriteAesKey( ST_AES_KEY_INFO pKeyInfo, ST_KCV_INFO pKcvInfo ) throws IOException {
		byte[] pKeyInfo_b = null;
		byte[] pKcvInfo_b = null;
		
		if (pKeyInfo != null) {
			pKeyInfo_b = pKeyInfo.serialToBuffer();
		}
		
		if (pKcvInfo != null) {
			pKcvInfo_b = pKcvInfo.serialToBuffer();
		}
		
		int ret;
		try{
			ret = PedWriteAesKey( pKeyInfo_b, pKcvInfo_b);
		}catch (UnsatisfiedLinkError e) {
		    throw new IOException("RpcNoSupportException");
		}
		
		return ret;
	}
	
	
	/**
	 * Only the KCV description needs serializing. The key and KSN blocks are already byte arrays
	 * and go to native code as given, including null.
	 */
	public static int PedWriteTIK( byte keySrc, byte keySrcIdx, byte keyDst, byte[] pKeyBlk, byte[] pKsnBlk, ST_KCV_INFO pKcvInfo ) throws IOException {
		
		byte[] pKcvInfo_b = null;
		
		if (pKcvInfo != null) {
			pKcvInfo_b = pKcvInfo.serialToBuffer();
		}
		
		int ret;
		try{
			ret = PedWriteTIK( keySrc, keySrcIdx, keyDst, pKeyBlk, pKsnBlk, pKcvInfo_b);
		}catch (UnsatisfiedLinkError e) {
		    throw new IOException("RpcNoSupportException");
		}
		
		return ret;
	}
	
	/**
	 * Turns the destination key and KCV descriptions into buffers, skipping either one when it is
	 * null. It then passes them, together with the raw source block and pAtc, to the native
	 * overload of the same name.
	 */
	public static int PedReGenPinBlock( byte keyType, ST_KEY_INFO pDstKeyInfo, ST_KCV_INFO pKcvInfo,
			byte[] pSrcBlock,  byte[] pAtc, byte iMode ) throws IOException {
		byte[] pDstKeyInfo_b = null;
		byte[] pKcvInfo_b = null;
		
		if (pDstKeyInfo != null) {
			pDstKeyInfo_b = pDstKeyInfo.serialToBuffer();
		}
		
		if (pKcvInfo != null) {
			pKcvInfo_b = pKcvInfo.serialToBuffer();
		}
		
		int ret;
		try{
			ret = PedReGenPinBlock( keyType, pDstKeyInfo_b, pKcvInfo_b, pSrcBlock, pAtc, iMode);
		}catch (UnsatisfiedLinkError e) {
		    throw new IOException("RpcNoSupportException");
		}
		
		return ret;
	}
	
	
	
	public static int PedVerifyCipherPin( byte keyMode, byte[] pinBlk, RSA_PINKEY pstPinKey, byte[] pAtc, byte iMode, int timeout ) throws IOException {
		// Unlike the key-writing wrappers, this one serializes pstPinKey without a null check, so
		// a null key throws NullPointerException before any native call.
		byte[] pstPinKey_b = pstPinKey.serialToBuffer();
		
		int ret;
    	try {
    	    ret = PedVerifyCipherPin( keyMode, pinBlk, pstPinKey_b, pAtc, iMode, timeout);
    	} catch (UnsatisfiedLinkError e) {
    	    throw new IOException("RpcNoSupportException");
    	}
	   
	    return ret;	
		
	}
	 
	/**
	 * There is no try block and no throws clause, so a missing native entry point reaches the
	 * caller as UnsatisfiedLinkError rather than IOException.
	 */
	public static int PedWriteKeyVar(byte type, byte idx, byte scheme, byte[] pKeyData, ST_KCV_INFO pKcvInfo) {
		byte pKcvInf[] = null;
		if (pKcvInfo != null){
			pKcvInf = pKcvInfo.serialToBuffer();
		}
		// pKcvInf is declared byte[], so this call resolves to the native overload whose last
		// parameter is byte[].
		return PedWriteKeyVar(type, idx, scheme, pKeyData, pKcvInf);
	}
  
    //filesystem
	public static int GetFileInfo(FILE_INFO[] pFileInfo) throws IOException {
		
        // The serialized length of the first element is used as the record size for every slot, so
        // the array needs at least one element. Native code then receives one contiguous buffer of
        // length times that size.
        byte[] fi_b = pFileInfo[0].serialToBuffer();  
		byte[] fib = new byte[pFileInfo.length * fi_b.length];
		
		for (int i=0; i < fib.length; i++)
			fib[i] = 0;
		int ret;
		try {
		    // ret is not checked before parsing, so every element is rebuilt from the buffer
		    // whatever the native call returned.
		    ret = GetFileInfo(fib);
		} catch (UnsatisfiedLinkError e) {
		    throw new IOException("RpcNoSupportException");
		}
		
		// Wrapping does not copy fib, so the reads see exactly the bytes native code wrote. Each
		// get copies the next fi_b.length bytes and moves the position on. With 3 elements of 40
		// bytes, fib is 120 bytes and the loop reads bytes 0 to 39, 40 to 79 and 80 to 119, ending
		// exactly at the limit.
		ByteBuffer fi_bb = ByteBuffer.wrap(fib);
		
		for(int i = 0; i < pFileInfo.length; i++) {
			// fi_b is reused as scratch space: each record is read into it and parsed before the
			// next get overwrites it.
			fi_bb.get(fi_b);
			pFileInfo[i].serialFromBuffer(fi_b);
		}
		
		
		//输出参数，必须序列化
		return ret;
	}
	
	
    public static native int open_rpc();
    public static native void close_rpc();
    
    /**
     * File names are byte arrays rather than String, so the caller, not JNI string conversion,
     * decides the encoding.
     */
    public static native int open(byte []f_name, int flags) throws IOException; 
    public static native int ex_open(byte []f_name, int flags, byte [] zero); 
    public static native int close(int f_handle) throws IOException; 
    public static native int closefile(int f_handle);
    public static native byte GetEnv(byte[] name, byte[] value) throws IOException;
    public static native byte PutEnv(byte[] name, byte[] value) throws IOException;
    public static native int is_rpc_connected();
    public static native int getAppLogs(String AppDir, String AppFile, String dir);
    public static native int getDeviceInfo(byte[] deviceinfo) throws IOException;

    /**
     * These calls take the int file handle as their first argument. open and ex_open are the calls
     * here that return an int for a file name.
     */
    public static native int read(int f_handle, byte[] buf, int count) throws IOException; 
    public static native int write(int f_handle, byte[] buf, int count) throws IOException; 
    public static native long tell(int f_handle) throws IOException; 
    public static native int seek(int f_handle, int offset, int whence) throws IOException; 
    public static native void chmod(String f_name, short  mode); 
    public static native int truncate(int f_handle, int size) throws IOException;
    public static native int filesize(byte []f_name) throws IOException; 
    
    public static native int Netioctl(int cmd, int fd, int speed); 
    /**
     * GetTermInfoExt receives the buffer size explicitly. GetTermInfo gets only the array, whose
     * length is then the only size the Java side supplies.
     */
    public static native int GetTermInfoExt(byte[] pInfo,int iSize) throws IOException; 
    public static native int GetTermInfo(byte[] pInfo) throws IOException;
    /**
     * Called by getPaxBaseInfo with a buffer laid out by BASE_INFO.serialToBuffer. A negative
     * return is treated there as an error.
     */
    public static native int GetPaxBaseInfo(byte[] pInfo);
    /**
     * Called by the GetFileInfo wrapper with one buffer that holds every FILE_INFO record back to
     * back.
     */
    public static native int GetFileInfo(byte[] pFileInfo) throws IOException;
    public static native int GetLastError() throws IOException;
    public static native void FsRecycle(int nSize) throws IOException;
    public static native int FileToApp(byte[] f_name) throws IOException;
    public static native int FileToFont(byte[] f_name) throws IOException;
    public static native int FileToMonitor(byte[] f_name) throws IOException;
    public static native int FileToParam(byte[] f_name, byte[] appName, int flag) throws IOException;
    public static native int EnumFont(byte[] fonts, int maxFontNum) throws IOException;
    public static native int ReadFontLib(int offset, byte[] fontData, int len) throws IOException;
    
    public static native int remove(byte []f_name) throws IOException; 
    public static native int setKeyboardLayoutInfo(byte[] font);
    public static native int setCustomKeyLayout(byte [] tkey, byte [] sKey);
    public static native void setKeyboardLayoutLandscape(boolean bLand);
    public static native int setKeyboardLayoutMode(byte mode); 
    public static native int fexist(byte []f_name) throws IOException; 
    public static native int freesize() throws IOException; 


    
    public static native void kbflush() throws IOException;

    /**
     * Returns a Java char, which is an unsigned 16-bit value, so a key code never arrives here as
     * a negative number.
     */
    public static native char kbhit() throws IOException; 

    public static native char getkey() throws IOException; 

    public static native void kbsound(byte beeptype, int beeptime);
    
    public static native void kblight(byte light);
    public static native void kbmute(byte numkey) throws IOException;

    
    public static native void s_GetMatrixDot(byte[] nomal_data, byte[] inverse_data,byte[] new_font, byte datalen);

    public static native void DelayMs(int ms);

    public static native void TimerSet(byte timerid, int dtime) throws IOException;
    
    public static native int TimerCheck(byte timerid) throws IOException;
    
    public static native int GetTimerCount() throws IOException;  

    public static native byte SetTime(byte[] sTime) throws IOException; 
    
    public static native void GetTime(byte[] sTime) throws IOException;

    /**
     * Port calls identify the port by a byte and report their result as a byte, except PortRecvs
     * and PortPeep, which return int.
     */
    public static native byte PortOpen(byte port, byte[] attr);
    
    public static native byte PortClose(byte port);
    
    public static native byte PortRecv(byte port, byte[] value, int iTimeOutMs);
    
    public static native byte PortTxPoolCheck(byte port);
    
    public static native int PortRecvs(byte port, byte[] value, int length, int iTimeOutMs);
    
    public static native byte PortSend(byte port, byte value);
    
    public static native byte PortSends(byte port, byte[] value, int length);
    
    public static native byte PortReset(byte port);

    public static native int PortPeep(byte port, byte[] value, short length);
    
    public static native byte ModemReset();
    
    public static native byte ModemCheck();
    
    public static native byte ModemDial(byte[] number, byte[] Pause, byte WaitTime);
    
    public static native byte ModemTxd(byte[] value, short length);
    
    /**
     * Unlike ModemTxd, which takes a short, this takes its length as an array, so the call can
     * store a count in it.
     */
    public static native byte ModemRxd(byte[] value, byte[] length);
    
    public static native byte ModemAsyncGet(byte[] ch);
    
    public static native byte ModemExCommand(byte[] cmd, byte[] resp, byte[] len, short timeout);
    
    public static native byte OnHook();
    
    public static native byte Read_CardSlotInfo(byte cardslot);
    
    public static native void Write_CardSlotInfo(byte cardslot, byte Location_flag);

     
    /**
     * The contact-card calls address a card by a byte slot. The IccIsoCommand wrapper above passes
     * its slot straight through to the native IccIsoCommand.
     */
    public static native byte IccInit(byte slot, byte[] atr) throws IOException;
	
	public static native byte IccDetect(byte slot) throws IOException;
	
	public static native void  IccAutoResp(byte SlotNo, byte mode) throws IOException;
	
	public static native void  IccClose(byte slot) throws IOException;
	
	public static native void  IccLight(byte color) throws IOException;
	
	/**
	 * The Sle4442 calls take the slot as an int, while the Sle4428 group below takes a byte, so a
	 * call site holding an int slot needs a narrowing cast for the latter.
	 */
	public static native int Sle4442UpdateSc(int hSlot, byte[] pCode);
	
	public static native int Sle4442Open(int Slot);
	
	public static native int Sle4442Close(int Slot);
	
	public static native int Sle4442ReadMMem(int Slot, int Addr, int Len, byte[] pData);
	
	public static native int Sle4442ReadProMMem(int Slot, byte[] pData);
	
	public static native int Sle4442Reset(int Slot, byte[] pData);
	
	public static native int Sle4442VerifySc(int Slot, byte[] pCode);

	public static native int Sle4442WriteMMem(int Slot, int Addr, int Len, byte[] pData);
	
	public static native int Sle4442WriteProMMem(int Slot, int Mode, int Addr, byte[] pData);


	public static native int Sle4428Open(byte slot);
	
	public static native int Sle4428Close(byte slot);
    
	public static native int Sle4428Reset(byte slot, byte[] atr);
		
	public static native int Sle4428ReadWithoutPB(byte slot, short Addr, short len, byte[] outdata);
	
	public static native int Sle4428ReadWithPB(byte slot, short Addr, short len, byte[] outdata);
	
	public static native int Sle4428WriteWithoutPB(byte slot, short Addr, short len, byte[] indata);
	
	public static native int Sle4428WriteWithPB(byte slot, short Addr, short len, byte[] indata);
	
	public static native int Sle4428ReadPinCounter(byte slot, byte[] errnum);
	
	public static native int Sle4428EditPinCounter(byte slot, byte errnum);
	
	public static native int Sle4428SetPB(byte slot, short Addr, short len, byte[] indata);
	
	public static native int Sle4428VerifyPin(byte slot, byte[] pin);
	
	public static native int Sle4428EditPin(byte slot, byte[] pin);

	public static native int Sle4428IccInit(byte slot, byte[] atr);

	public static native int SyncCardIdentify(int slot);

	// AT88SC102
	public static native int AT88SC102PowerOn(int slot);
	/**
	 * Every AT88SC102 call takes an int slot as its first argument and returns an int.
	 */
	public static native int AT88SC102PowerOff(int slot);
	public static native int AT88SC102Reset(int slot);
	public static native int AT88SC102ReadString(int slot, int addr, byte[] data);
	public static native int AT88SC102VerifySC(int slot, byte[] code);
	public static native int AT88SC102UpdateSC(int slot, byte[] code);
	public static native int AT88SC102BlockErWrite(int slot, int flag);
	public static native int AT88SC102EraseAZSL2(int slot, int mode, byte[] key);
	public static native int AT88SC102FusePGM(int slot, int mode);
	public static native int AT88SC102WriteAZSL1(int slot, int addr, int len, byte[] data);
	public static native int AT88SC102WriteAZSL2(int slot, int addr, int len, byte[] data);
	public static native int AT88SC102WriteCPZ(int slot, byte[] data);
	public static native int AT88SC102WriteEC2(int slot, byte[] data);
	public static native int AT88SC102WriteEZ1(int slot, byte[] data);
	public static native int AT88SC102WriteEZ2(int slot, byte[] data);
	public static native int AT88SC102WriteIZ(int slot, byte[] data);
	public static native int AT88SC102WriteMTZ(int slot, byte[] data);

	// memory card line control
	public static native void Mc_Vcc(byte slot, byte mode);
	/**
	 * These calls set or read single card lines for a slot. The setters return void, and only the
	 * three Read calls return a value.
	 */
	public static native void Mc_Reset(byte slot, byte level);
	public static native void Mc_Clk(byte slot, byte level);
	public static native void Mc_Clk_Enable(byte slot, byte mode);
	public static native void Mc_Io_Dir(byte slot, byte dir);
	public static native byte Mc_Io_Read(byte slot);
	public static native void Mc_Io_Write(byte slot, byte level);
	public static native byte Mc_C4_Read(byte slot);
	public static native void Mc_C4_Write(byte slot, byte level);
	public static native byte Mc_C8_Read(byte slot);
	public static native void Mc_C8_Write(byte slot, byte level);
	
	
	
	
	public static native byte ReadVerInfo(byte[] Version) throws IOException;

/**
 * pucSnr and pucKey are passed through as given, and their lengths are not checked on the Java
 * side.
 */
public static native byte M1Authority(byte ucAuthMode, byte ucBlkNo, byte[] pucSnr, byte[] pucKey) throws IOException;
	
public static native byte M1ReadBlock(byte ucBlkNo, byte[] str) throws IOException;
	
public static native byte M1WriteBlock(byte ucBlkNo, byte[] str) throws IOException;
	
public static native byte M1Operate(byte ucBlkNo, byte ucAuthKeyA,  byte[] pucValue, byte ucUpdateMode) throws IOException;
	
public static native void MagClose() throws IOException;
	
public static native void MagOpen() throws IOException;
	
public static native void MagReset() throws IOException;
	
public static native byte MagSwiped() throws IOException;
	
/**
 * Takes one buffer per track. The caller must allocate and size them, because this class adds no
 * wrapper for magnetic reads.
 */
public static native byte MagRead(byte[] pbTk1, byte[] pbTk2, byte[] pbTk3) throws IOException;

/**
 * Native overload used by the IccIsoCommand wrapper, which selects it by passing byte[] arguments.
 */
public static native byte  IccIsoCommand(byte SlotNo, byte[] pSendApdu, byte[] pResp) throws IOException;

/**
 * iSendLen is an int array, so the native side can write a value back into it.
 */
public static native byte PiccCmdExchange(int hCard, byte [] psSendData,int[] iSendLen, byte[] psRecData) throws IOException;
public static native byte PiccDetect(byte ucDetectMode, byte[] pucTagType, byte[] pucSerialInfo, byte[] aucAtsBuf, byte[] pucAtsLen) throws IOException;
public static native byte PiccSetup(byte CardType, byte[] pucSerialInfo) throws IOException;
public static native void PiccClose() throws IOException;
public static native byte PiccRemove(byte mode, byte cardType) throws IOException;
public static native byte PiccOpen() throws IOException;
    
public static native byte PiccInitFelica(byte nAtrLen, byte byErrType) throws IOException; 
public static native void PiccLight(byte slot, byte state) throws IOException;

/**
 * Native overload reached by both the PiccIsoCommand and the java_PiccIsoCommand wrappers.
 */
public static native byte PiccIsoCommand(byte nSAD, byte[] pSendApdu, byte[] pResp) throws IOException;


public static native int  PedCalcAes(byte nKeyIdx, byte[] pSrcData, byte[] pOutData,byte[] pIv,byte direc);
public static native int  PedCalcDES(byte nKeyIdx, byte[] pSrcData, int nSrcLen,byte[] pOutData, byte flg);
public static native int  PedCalcDESDukpt(byte DUKPTKeyIdx, int SrcDataLen, byte[] pSrcData, byte[] pIV, byte[] pOut,  byte CBC0_ECB1);
public static native int  PedCalcDESExt(byte nKeyIdx, byte[] pSrcData, int nSrcLen,byte[] pOutData, byte flg ,byte LY);
public static native int  PedCmd(byte[] pCmd, byte[] pResp);
public static native int  PedDeriveKeyEx(byte nSrcKeyIdx, byte nSrcKeyType, byte nSrcKeyAlgoType, byte nDstKeyIdx,
									byte nDstKeyGroupIdx, byte[] pCiperDstKey);

public static native int  PedDukptIncreaseKsn(byte DUKPTKeyIdx);
public static native int  PedDukptDes(byte DUKPTKeyIdx, byte nGroupIdx, byte[] pSrcData, short SrcDataLen, byte[] pOutData,
						byte[] pOutKsn, byte[] pOutCheckValue, byte Encrypt);
public static native int  PedGetPinDukpt(byte DUKPTKeyIdx, byte[] pExpPinLen, byte[] pDataIn, byte[] pKsnOut, byte[] PinBlk,
						byte mode, int timeout);

public static native void Hash(byte[] InData, int InLen, byte[] OutHash);
public static native int  PedGenSM2KeyPair(byte[] pucPublicKey,byte[] pucPrivateKey,short ucKeyBits);
/**
 * puiOutLen is a short array, so the output length can be returned through it alongside pOutData.
 */
public static native int  PedSM2Recover(byte nKeyIdx, byte[] pSrcData, short uiSrcLen, byte[] pOutData, 
							short[] puiOutLen, byte uiMode);
public static native int  PedSM2Sign(byte nKeyGrpIdx, byte nKeyIdx, byte[] pDigest, byte[] pEccDerSignature, byte[] pOutLen);
public static native int  PedSM2Verify(byte nKeyGrpIdx, byte[] pDigest, byte[] pEccDerSignature, byte[] PublicKey);
public static native int  PedSM3(byte[] pInData, byte[] pOutData, byte uiOutLen);
public static native int  PedSM4(byte nKeyIdx, byte[] pIv, byte[] pSrcData, byte[] pOutData, byte mode);
public static native int  PedInjectKey(byte[] pszKeyData);
public static native int  PedGetKcv(byte byGroupIdx, byte byKeyIdx, byte[] pszOutData);
/**
 * Returns nothing, so the random bytes can reach the caller only through the pszRandom array.
 */
public static native void PciGetRandom(byte[] pszRandom) throws IOException;

public static native void InitFileSys();



	public static native int  TrsysEraseKeys ();
	public static native int  TrsysGenRsaKey(byte KeyIdx, byte blen, byte blen_Exp,short ms, byte mode);
	public static native int  TrsysReadRsaCert(byte[] certBlock);
	public static native int  TrsysReadRsaPubKey(byte[] pubBlock);
	public static native int  TrsysWriteKeyEncryptedRsa(byte[] EncKey,int len, int keylen, int padding_scheme,byte[] Data,byte[] EncData,byte[] outData);
	public static native int  TrsysWriteRsaCert(byte[] certBlock);
	public static native int  TrsysWriteRsaProtectKey(byte[] Pinblock);
	
	public static native int  SetAT88SC1608UZA(byte slot, int value);
	
	public static native void Beep() throws IOException;
	public static native void Beef(byte type, int time) throws IOException;
	public static native void BeepF(byte voice_times, int interval) throws IOException;
	public static native void CashBoxPopup() throws IOException;
	public static native int  usbSwitch(byte mode);
	
	
	public static native void ReadSN(byte[] sn) throws IOException;//序列号
	public static native void EXReadSN(byte[] sn) throws IOException;
	public static native void ReadCSN(byte[] csn) throws IOException;
	public static native void WriteCSN(byte[] csn) throws IOException;
	public static native void ReadTUSN(byte[] tusn) throws IOException;
	/**
	 * ReadPuk takes pukLen as an array and WritePuk takes it as a plain int, so only the read side
	 * can return a length through its argument.
	 */
	public static native int  ReadPuk(byte pukIdx, byte[] puk, byte[] pukLen) throws IOException;
	public static native int  WritePuk(byte pukIdx, byte[] puk, int pukLen) throws IOException;
	
	public static native int  SysConfig(byte[] out, int iLen);

	public static native int WriteAT24Cxx( int hSlot, int iAddr, byte[] pbyData, int tagCount);
	/**
	 * Takes the same address and count parameters as WriteAT24Cxx, with pbyData as the target
	 * instead of the source.
	 */
	public static native int ReadAT24Cxx(int hSlot, int iAddr, byte[] pbyData, int tagCount);
	public static native int CloseAT24Cxx(int hSlot);
	public static native int OpenAT24Cxx(int hSlot, int iType, byte byZone);
	
	
	public static native int CryptoF2( byte[] keyk, byte[]iAuthorData, byte[]attachData, byte[]keybb, byte[]FF65h);
	public static native int iPedCheckPanInputInterval(byte byGroupIdx);
	
	// AT88SC153
	public static native int OpenAT88SC153(byte byZone, byte[] resetData);
	/**
	 * Each AT88SC153 call takes the byte zone argument first and returns an int.
	 */
	public static native int CloseAT88SC153(byte byZone);
	public static native int CryptoF2_153(byte[] keyk, byte[] iAuthorData, byte[] attachData,
		 byte[]keybb, byte[] FF65h);
	public static native int InitAT88SC153ATH(byte byZone, byte[] hostRand);
	public static native int VerifyAT88SC153ATH(byte byZone, byte[] verifyData);
	public static native int VerifyAT88SC153SC(byte byZone, int code, int zone, byte[] pwd);
	public static native int ReadAT88SC153FS(byte byZone, byte[] s65);
	public static native int ReadAT88SC153EEPROM(byte byZone, byte byBlockIndex, int addrIndex, 
		int tagCount, byte[] pbyData );
	public static native int ProgAT88SC153FS(byte byZone, byte byErrCnt);
	public static native int ProgAT88SC153EEPROM(byte byZone, byte byBlockIndex, int addrIndex, 
		int tagCount, byte[] pbyData );
		
	// AT88SC1608
	public static native int OpenAT88SC1608(byte slotIndex, byte[] initBuf);
	/**
	 * Each AT88SC1608 call takes a byte slot index first and returns an int.
	 */
	public static native int CloseAT88SC1608(byte slotIndex);
	public static native int InitAT88SC1608ATH(byte slotIndex, byte[] hostRnd);
	public static native int VerifyAT88SC1608ATH(byte slotIndex, byte[] checkData);
	public static native int ReadAT88SC1608UZ(byte slotIndex, int zone, byte[] cbBuf);
	public static native int ReadAT88SC1608CZ(byte slotIndex, int zone, byte[] cbBuf);
	public static native int ReadAT88SC1608FS(byte slotIndex, byte[] cbBuf);
	public static native int VerifyAT88SC1608SC(byte slotIndex, int code, int zone, byte[] pwd);
	public static native int ProgAT88SC1608UZ(byte slotIndex, int zone, byte[] cbBuf);
	public static native int ProgAT88SC1608CZ(byte slotIndex, int zone, byte[] cbBuf);
	public static native int ProgAT88SC1608FS(byte slotIndex);
	
	// software crypto
	public static native int AES(byte[] input, byte[] output, byte[] key, int keyLen, byte mode);
	/**
	 * AES takes a key length but no data length, Des a data length but no key length, and Tdes
	 * both.
	 */
	public static native int Des(byte[] input, byte[] output, int len, byte[] key, byte mode);
	public static native int Tdes(byte[] input, byte[] output, int len, byte[] key, int keyLen, byte mode);
	public static native int RSAKeyPairGen(byte[] pPublicKey, byte[] pPrivateKey, int iProtoKeyBit, int iPubEType);
	/**
	 * Native overload reached by the RSAKeyPairVerify wrapper with the two serialized key objects.
	 */
	public static native int RSAKeyPairVerify(byte[] pPublicKey, byte[] pPrivateKey);
	public static native int RSARecover(byte[] pModule, int moduleLen, byte[] pExp, int expLen, byte[] pDataIn, byte[] pDataOut);
	
// PED
public static native int  PedTdesPan(int nSrcIdx, int nKeyGrpIdx, byte[] szPan, byte[] pszOut);
public static native int  PedRsaRecover(byte nKeyGrpIdx, byte[] pbySrcData, byte[] pbyRsaPubKey,byte[] pbyDecryData);
public static native int  PedTdesPanDukpt(byte nKeyIdx, byte[] pszAccNo, int nEncryType, byte[] pszIpek,byte[] pszOut);
public static native int  PedSetIntervaltime(int type, int interval);
public static native int PedGetMacDukpt(byte nKeyGrpIdx, byte[] pszPanBlk, short nLen,byte[] pszOutMac,byte[] pszIpek, byte byKsn);
public static native int  GetHardwareConfig(byte[] pszCfgFile, byte[] cKey, int iLen);
public static native int  PedSetKeyTag(byte[] pKeyTagInfo);
public static native int  PedErase();
public static native int  PedEraseKey(byte keyType, byte keyIdx);
public static native int  PedGetVer(byte[] ver);
public static native int  PedGetDukptKSN(byte keyIdx, byte[] ksn);
public static native int  PedGetMac(byte keyIdx, byte[] dataIn, int dataLen, byte[] macOut, byte mode);
public static native int  PedGetMacExt(byte keyIdx, byte[] dataIn, int dataLen, byte[] macOut, byte mode, byte keyType);
public static native int  PedGetMacSM(byte keyIdx, byte[] iv, byte[] dataIn, byte[] macOut, byte mode);
public static native int  PedGetPanBlock(byte keyIdx, byte[] pan, byte[] dataIn, short dataLen, byte[] dataOut, byte mode);
public static native int  PedGetPinBlock(byte keyIdx, byte[] expPinLen, byte[] dataIn, byte[] pinBlock, byte mode, int timeout);
public static native int  PedGetPinBlockSM4(byte keyIdx, byte[] expPinLen, byte[] dataIn, byte[] pinBlock, byte mode, int timeout);
public static native int  PedIdKeyCalc(byte keyIdx, byte[] dataIn, byte[] dataOut, byte[] iv, byte mode);
public static native int  PedInputPan(byte[] pan, int[] panLen, byte[] expLen, int timeout);
/**
 * Target of the PedReGenPinBlock wrapper. pDstKeyInfo and pKcvInfo arrive either as serialized
 * model objects or as null.
 */
public static native int  PedReGenPinBlock(byte keyType, byte[] pDstKeyInfo, byte[] pKcvInfo, byte[] pSrcBlock, byte[] pAtc, byte iMode);
public static native int  PedSetFunctionKey(byte key);
/**
 * Target of the PedVerifyCipherPin wrapper, which always supplies a serialized RSA_PINKEY as
 * pstPinKey.
 */
public static native int  PedVerifyCipherPin(byte keyMode, byte[] pinBlk, byte[] pstPinKey, byte[] pAtc, byte iMode, int timeout);
public static native int  PedVerifyPlainPin(byte iccSlot, byte[] expPinLen, byte[] iccRsp, byte mode, int timeout);
/**
 * Target of the PedWriteAesKey wrapper, which passes null for any model object it was not given.
 */
public static native int  PedWriteAesKey(byte[] pKeyInfo, byte[] pKcvInfo);
/**
 * Target of the PedWriteKey wrapper. Both arrays come from serialToBuffer or are null.
 */
public static native int  PedWriteKey(byte[] pKeyInfo, byte[] pKcvInfo);
/**
 * Target of the PedWriteKeyVar wrapper. pKeyData is passed through unchanged and pKcvInfo is
 * serialized or null.
 */
public static native int  PedWriteKeyVar(byte type, byte idx, byte scheme, byte[] pKeyData, byte[] pKcvInfo);
public static native int  PedWriteRsaKey(byte keyIdx, byte[] rsaKey);
public static native int  PedWriteSM2CipherKey(byte srcKeyType, byte srcKeyIdx, byte dstKeyType, byte dstKeyIdx, byte[] keyData);
public static native int  PedWriteSM2Key(byte keyIdx, byte keyType, byte[] keyData);
/**
 * Target of the PedWriteTIK wrapper. Only pKcvInfo passes through serialization, and the other
 * arrays are the caller's own.
 */
public static native int  PedWriteTIK(byte keySrc, byte keySrcIdx, byte keyDst, byte[] pKeyBlk, byte[] pKsnBlk, byte[] pKcvInfo);
}
