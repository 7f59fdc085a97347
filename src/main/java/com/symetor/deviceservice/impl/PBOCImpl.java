/*
 * Bridges the remote IPBOC interface to a card-reader and PBOC/EMV transaction library. waitCard
 * searches for magnetic, contact or contactless cards and forwards each event to the caller's
 * listener. startPBOC builds and starts a transaction, or an EC record query through ecReader,
 * with this object registered as the transaction's handler. The transaction then calls back here
 * for application choice, amount, certificate, card details and PIN; each callback stores the
 * library handler in a field and asks the remote OnPBOCHandler, and the matching import method
 * later completes and clears it. inputOnlineResult feeds the host reply back, and
 * onPBOCTransactionFinish routes finish codes to notify methods that pack transaction data into
 * Bundles.
 */
package com.symetor.deviceservice.impl;

import static com.landicorp.deviceservice.data.TextColor.BLACK;
import static com.landicorp.deviceservice.data.TextColor.BLUE;
import static com.landicorp.deviceservice.data.TextColor.GREEN;
import static com.landicorp.deviceservice.data.TextColor.RED;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.symetor.deviceservice.aidl.pboc.CandidateAppInfo;
import com.symetor.deviceservice.aidl.pboc.IPBOC;
import com.symetor.deviceservice.aidl.pboc.OnOnlineResultHandler;
import com.symetor.deviceservice.aidl.pboc.OnPBOCHandler;
import com.symetor.deviceservice.aidl.pboc.OnUPCardListener;
import com.symetor.deviceservice.aidl.pboc.OnWaitCardListener;
import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.deviceservice.data.MagCardData;
import com.landicorp.deviceservice.data.TextColor;
import com.landicorp.deviceservice.parameter.PBOCParameterManager;
import com.landicorp.deviceservice.pboc.ECRecordReader;
import com.landicorp.deviceservice.pboc.PBOCTransaction;
import com.landicorp.deviceservice.pboc.UnionPayPBOCTransaction;
import com.landicorp.deviceservice.reader.CardReader;
import com.landicorp.deviceservice.reader.TrackUtil;
import com.landicorp.deviceservice.reader.UPCardReader;
import com.landicorp.deviceservice.util.ByteUtil;
import com.landicorp.deviceservice.util.TLVData;
import com.landicorp.deviceservice.util.TLVDataList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class is both the remote stub and the transaction's handler. Client calls and library
 * callbacks therefore land on one instance, and they meet only through the handler fields and pboc
 * below.
 */
@SuppressWarnings("deprecation")
public class PBOCImpl extends IPBOC.Stub implements PBOCTransaction.PBOCTransactionHandler {
	/**
	 * A compile-time true constant, so every if(DEBUG) block runs. Card numbers, tracks, dates and
	 * TLV strings in those blocks go through mask, so only "******" or "null" is logged for them.
	 */
	private static final boolean DEBUG = true;
	private static final String TAG = "[PBOCImpl]";
	
	/**
	 * Besides holding the context, this object is the lock that abortPBOC synchronizes on.
	 */
	private Context mContext;
	/**
	 * Obtained once at construction; waitCard, onTimeout and stopWaitCard all drive this same
	 * reader.
	 */
	private CardReader cardReader = CardReader.me();
	/**
	 * Set by startPBOC and used by every callback, notify method and ecReader callback, so it is
	 * null until startPBOC has run once.
	 */
	private OnPBOCHandler pbocHandler;
	/**
	 * The current transaction, replaced on each startPBOC call except transType 0x14. Only a
	 * successful abortPBOC sets it back to null.
	 */
	private PBOCTransaction pboc;
	/**
	 * This field and the four below each hold a pending library handler from one callback until
	 * the matching import method answers it. They are then reset to null, so a repeated import
	 * call does nothing.
	 */
	private PBOCTransaction.AmountInputHandler amountInputHandler;
	private PBOCTransaction.CertInfoConfirmHandler certConfirmHandler;
	private PBOCTransaction.CardInfoConfirmHandler cardConfirmHandler;
	private PBOCTransaction.PinConfirmHandler pinConfirmHandler;
	private PBOCTransaction.ApplicationSelectionHandler appSelectHandler;
	
	/**
	 * Set by onCardActivate during waitCard; getRFCpuCardDriver prefers it over the transaction's
	 * own driver.
	 */
	private RFCpuCardDriver mRfDriver;
	/**
	 * stopRfAction does its work only while this is non-null, and it removes this runnable from
	 * mHander's queue.
	 */
	private Runnable mRfAction;
	/**
	 * Bound to the main looper, so any runnable posted here runs on the main thread.
	 */
	private Handler mHander = new Handler(Looper.getMainLooper());
	
	public PBOCImpl(Context context) {
		mContext = context;
	}

	@Override
	public void waitCard(Bundle intent, int timeout, final OnWaitCardListener listener) {
		if(listener == null) throw new IllegalArgumentException("listener is null");
		
		int cardType = CardReader.makeCardOption(
				intent.getBoolean("supportMagCard", true),
				intent.getBoolean("supportICCard", true),
				intent.getBoolean("supportRFCard", true));
		
		if(DEBUG) outputText("-------------check card timeout(" + timeout + ")------------");
		
		// The anonymous listener maps each reader event one-to-one onto the remote listener.
		cardReader.searchCard(cardType, timeout, new CardReader.OnSearchListenerEx() {
			@Override
			public void onCardSwiped(MagCardData cardData) {
				if(DEBUG) {
					outputText(GREEN, "-------------onCardSwiped------------");
					outputText(GREEN, "PAN = " + mask(cardData.getPAN()));
					outputText(GREEN, "TRACK1 = " + mask(cardData.getTrack1()));
					outputText(GREEN, "TRACK2 = " + mask(cardData.getTrack2()));
					outputText(GREEN, "TRACK3 = " + mask(cardData.getTrack3()));
					outputText(GREEN, "SERVICE_CODE = " + cardData.getServiceCode());
					outputText(GREEN, "EXPIRED_DATE = " + mask(cardData.getExpireDate()));
				}
				
				// The Bundle carries the raw, unmasked values; masking applies only to the log
				// lines above.
				Bundle data = new Bundle();
				data.putString("PAN", cardData.getPAN());
				data.putString("TRACK1", cardData.getTrack1());
				data.putString("TRACK2", cardData.getTrack2());
				data.putString("TRACK3", cardData.getTrack3());
				data.putString("SERVICE_CODE", cardData.getServiceCode());
				data.putString("EXPIRED_DATE", cardData.getExpireDate());
				try {
					listener.onCardSwiped(data);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCardPowerUp(int cardType, byte[] atr) {
				if(DEBUG) {
					outputText(GREEN, "-------------onCardPowerUp------------");
					outputText(GREEN, "protocol = " + cardType + ", atr = " + ByteUtil.bytes2HexString(atr));
				}
				
				try {
					listener.onCardPowerUp();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCardActivate(RFDriver driver) {
				if(DEBUG) outputText(GREEN, "-------------onCardActivate------------");
				
				try {
					// The driver is stored before listener.onCardActivate, so a client that calls
					// readUPCard from inside that callback already finds it through
					// getRFCpuCardDriver.
					PBOCImpl.this.mRfDriver = (RFCpuCardDriver) driver;
					listener.onCardActivate();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMagCardFail(int errorType, String errorMsg) {
				if(DEBUG) {
					outputText(RED, "-------------onMagCardFail-----------");
					outputText("error = " + errorType + ", message = " + errorMsg);
				}
				
				try {
					// The magnetic, IC and RF failure callbacks all forward errorType and errorMsg
					// unchanged to the same onError. The client can tell which reader failed only
					// from errorType.
					listener.onError(errorType, errorMsg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onICCardFail(int errorType, String errorMsg) {
				if(DEBUG) {
					outputText(RED, "-------------onICCardFail------------");
					outputText("error = " + errorType + ", message = " + errorMsg);
				}
				
				try {
					listener.onError(errorType, errorMsg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRFCardFail(int errorType, String errorMsg) {
				if(DEBUG) {
					outputText(RED, "-------------onRFCardFail------------");
					outputText("error = " + errorType + ", message = " + errorMsg);
				}
				
				try {
					listener.onError(errorType, errorMsg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTimeout() {
				if(DEBUG) outputText(RED, "-------------onCheckCardTimeout------------");
				// The reader is stopped before the client hears of the timeout, so it is already
				// idle if the client starts a new search from onTimeout.
				cardReader.stopCheckCard();
				try {
					listener.onTimeout();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void stopWaitCard() {
		if(DEBUG) outputText("------------------stop check card------------------");
		cardReader.stopCheckCard();;
	}

	@Override
	public void startPBOC(int transType, Bundle intent, OnPBOCHandler handler) {
		if(handler == null) throw new IllegalArgumentException("handler is null");
		if(DEBUG) outputText("------------------start pboc------------------");
		if(DEBUG) outputText("transType = " + transType + ", intent = " + intent);
		
		this.pbocHandler = handler;
		isSeePhoneMsg = false;
		
		int cardType = intent.getInt("cardType", 0);
		boolean isECRecordQuery = intent.getBoolean("isECLoad");
		
		// transType 0x14 creates no transaction: ecReader runs with cardType and the isECLoad
		// flag, and results arrive through ecReader's callbacks. pboc keeps whatever value it had
		// before.
		if(transType == 0x14) {
			ecReader.start(cardType, isECRecordQuery);
			return;
		}
		
		// Absent keys read as 0, false or null, except needCheckRFLimit, which defaults to true.
		int authAmount = intent.getInt("authAmount");
		boolean isSupportQ = intent.getBoolean("isSupportQ");
		boolean isSupportEC = intent.getBoolean("isSupportEC");
		boolean isSupportPBOCFirst = intent.getBoolean("isSupportPBOCFirst");
		boolean isSupportSM = intent.getBoolean("isSupportSM");
		boolean isQPBOCForceOnline = intent.getBoolean("isQPBOCForceOnline");
		boolean isPBOCForceOnline = intent.getBoolean("isPBOCForceOnline");
		String merchantName = intent.getString("merchantName");
		String merchantId = intent.getString("merchantId");
		String terminalId = intent.getString("terminalId");
		boolean needCDCVM = intent.getBoolean("needCDCVM");
		boolean needCheckRFLimit = intent.getBoolean("needCheckRFLimit", true);
		boolean outputEMVLog = intent.getBoolean("outputEmvLog");
		
		if(DEBUG) outputText("authAmount = " + authAmount + ", isSupportQ = " + isSupportQ);
		if(DEBUG) outputText("isSupportEC = " + isSupportEC + ", isSupportPBOCFirst = " + isSupportPBOCFirst);
		if(DEBUG) outputText("isSupportSM = " + isSupportSM + ", isQPBOCForceOnline = " + isQPBOCForceOnline);
		if(DEBUG) outputText("needCDCVM = " + needCDCVM + ",outputEmvLog = " + outputEMVLog);
		if(DEBUG) outputText("needCheckRFLimit = " + needCheckRFLimit);
		
		// A fresh transaction is built on each call, and all setters run before start.
		// setTransactionHandler(this) is what routes the library callbacks to the methods of this
		// class.
		pboc = new UnionPayPBOCTransaction();
		pboc.setOutputEmvLog(outputEMVLog);
		pboc.setSupportEC(isSupportEC);
		pboc.setSupportGM(isSupportSM);
		pboc.setQPBOCForceOnline(isQPBOCForceOnline);
		pboc.setPBOCForceOnline(isPBOCForceOnline);
		pboc.setSupportPBOCFirst(isSupportPBOCFirst);
		pboc.setCardType(cardType);
		pboc.setTransType(transType);
		pboc.setTransAmount(authAmount);
		// For example, transType 0x03 gives proc code "60", while a type with no case gives "00".
		pboc.setProcCode(getProcCode(transType));
		pboc.setMerchantName(merchantName);
		pboc.setMerchantId(merchantId);
		pboc.setTerminalId(terminalId);
		pboc.setNeedCDCVM(needCDCVM);
		pboc.setUseQPBOC(isSupportQ);
		pboc.setTransactionHandler(this);
		
		// Only cardType 1 gets the process listener and the QPBOC branches; every other card type
		// calls start directly.
		if(cardType == 1) {
			pboc.setPaypassEventListener(new PBOCTransaction.PaypassEventListener() {
				@Override
				public void onProcessOut(String out) {
					Log.d(TAG, "/// onProcessOut | out = " + out);
				}
				
				@Override
				public void onProcessMsg(String msg) {
					Log.d(TAG, "/// onProcessMsg | msg = " + msg);
					// Characters 8 and 9 of msg are compared. For example, a message whose ninth
					// and tenth characters are "20" sets the flag, and notifyPaypassResult later
					// turns a 307 finish into result 80.
					if(msg.substring(8, 10).equals("20")) {
						Log.d(TAG, "/// isSeePhoneMsg = true ");
						isSeePhoneMsg = true;
					}
				}
			});
			
			if(isSupportQ) {
				// All these constants are below 0x80, so the byte casts leave the values
				// unchanged. 0x0C takes the simple QPBOC start, 0x0D and 0x09 take the query
				// start, and any other type forces QPBOC on and calls the normal start.
				if(transType == (byte) 0x0C) {
					pboc.startQPBOCSimple();
				} else if(transType == (byte) 0x0D || transType == (byte) 0x09) {
					pboc.startQPBOCQuery();
				} else {
					pboc.setUseQPBOC(true);
					pboc.start(cardType);
				}
			} else {
				pboc.start(cardType);
			}
		} else {
			pboc.start(cardType);
		}
	}
	/**
	 * This flag is set by the process message listener and cleared when startPBOC is called. It is read only when a 307 result is
	 * reported.
	 */
	private boolean isSeePhoneMsg;
	
	/**
	 * Returns a two-character code chosen by transType. For example, 0x02 gives "40" and 0x0B
	 * gives "20"; 0x07 and every unlisted type give "00".
	 */
	private static String getProcCode(int transType) {
		String proc = "00";
		switch (transType) {
		case 0x02:
			proc = "40";
			break;
		case 0x03:
			proc = "60";
			break;
		case 0x04:
			proc = "62";
			break;
		case 0x05:
			proc = "63";
			break;
		case 0x06:
			proc = "17";
			break;
		case 0x07:
			proc = "00";
			break;
		case 0x09:
			proc = "31";
			break;
		case 0x0A:
			proc = "03";
			break;
		case 0x0B:
			proc = "20";
			break;
		default:
			break;
		}
		return proc;
	}
	
	@Override
	public void abortPBOC() {
		if(DEBUG) outputText("------------------abort pboc------------------");
		
		// Reading the field once into a local means the null check and the abort call act on the
		// same object even if pboc is replaced meanwhile.
		PBOCTransaction transaction = this.pboc;
		if(transaction != null) {
			// Aborts are serialized on mContext. pboc is cleared only when abort reports success,
			// so after a failed abort the transaction is still reachable for a retry.
			synchronized (mContext) {
				boolean result = transaction.abort();
				if(result) this.pboc = null;
				if(DEBUG) outputText((result ? GREEN : RED), "abortPBOC " + (result ? "success" : "fail!!!"));
			}
		}
	}

	@Override
	public boolean updateAID(int operato, String aid) {
		if(DEBUG) outputText("------------------update aid------------------");
		if(DEBUG) outputText("operation = " + operato + ", aid = " + aid);
		
		boolean result = false;
		
		switch (operato) {
		case 2: // 删除AID
			result = PBOCParameterManager.me().removeAID(aid);
			break;
		case 3: // 清空AID
			result = PBOCParameterManager.me().clearAID();
			break;
		case 1: // 增加AID
		default:
			result = PBOCParameterManager.me().addAID(aid);
			break;
		}
		
		return result;
	}

	@Override
	public boolean updateRID(int operato, String rid) {
		if(DEBUG) outputText("------------------update rid------------------");
		if(DEBUG) outputText("operation = " + operato + ", rid = " + rid);
		
		boolean result = false;
		
		switch (operato) {
		case 2: // 删除RID
			result = PBOCParameterManager.me().removeRID(Integer.MIN_VALUE, rid);
			break;
		case 3: // 清空RID
			result = PBOCParameterManager.me().clearRID();
			break;		
		case 1: // 增加RID
		default:
			result = PBOCParameterManager.me().addRID(rid);
			break;
		}
		
		return result;
	}

	@Override
	public void importAmount(int amount) {
		if(DEBUG) outputText("------------------import amount(" + amount + ")------------------");
		
		pboc.setTransAmount(amount);
		
		if(amountInputHandler != null) {
			amountInputHandler.finish();
			amountInputHandler = null;
		}
	}

	@Override
	public void importAppSelect(int which) {
		if(DEBUG) outputText("------------------import app select(" + which + ")------------------");
		
		// The same field is also filled by ecReader's selection callback, so this method answers
		// EC record queries too.
		if(appSelectHandler != null) {
			// Only a positive index is passed to select; 0 or a negative value aborts the whole
			// transaction instead.
			if(which > 0) 
				appSelectHandler.select(which);
			else
				abortPBOC();
			appSelectHandler = null;
		}
	}

	@Override
	public void importCardConfirmResult(boolean isConfirmed) {
		if(DEBUG) outputText("------------------import card confirm result(" + isConfirmed + ")------------------");
		
		if(cardConfirmHandler != null) {
			// A refusal does not answer the handler; it aborts the transaction through abortPBOC.
			if(isConfirmed) 
				cardConfirmHandler.confirm();
			else
				abortPBOC();
			cardConfirmHandler = null;
		}
	}

	@Override
	public void importPin(int tryCounter, byte[] pin) {
		if(DEBUG) outputText("------------------import pin------------------");
		if(DEBUG) outputText("option = " + tryCounter + ", pin = " + (pin == null ? "null" : "******"));
		
		if(pinConfirmHandler != null) {
			// Only tryCounter equal to 1 confirms with the given pin. Any other value, such as 0,
			// cancels, and pin is then ignored.
			if(tryCounter == 1) 
				pinConfirmHandler.confirm(pin);
			else
				pinConfirmHandler.cancel();
			pinConfirmHandler = null;
		}
	}

	@Override
	public void importCertConfirmResult(int confirm) {
		if(DEBUG) outputText("------------------import cert confirm result(" + confirm + ")------------------");
		
		if(certConfirmHandler != null) {
			// 0 cancels, 1 confirms and 2 reports a mismatch. Other values make no call on the
			// handler, yet the field is still cleared below.
			switch (confirm) {
			case 0:
				certConfirmHandler.cancel();
				break;
			case 1:
				certConfirmHandler.confirm();
				break;
			case 2:
				certConfirmHandler.notmatch();
				break;
			default:
				break;
			}
			certConfirmHandler = null;
		}
	}
	
	@Override
	public void inputOnlineResult(Bundle intent, OnOnlineResultHandler handler) throws RemoteException {
		if(handler == null) throw new IllegalArgumentException("handler is null");
		if(DEBUG) outputText("------------------import online result------------------");
		
		if(DEBUG) {
			outputText("isOnline = " + intent.getBoolean("isOnline"));	
			outputText("respCode = " + intent.getString("respCode"));
			outputText("authCode = " + intent.getString("authCode"));
			outputText("field55 = " + intent.getString("field55"));
		}
		
		// When respCode is empty, no 8A is built and field 55 is passed on without its 8A
		// removed. When it is null, result 1 is reported after the kernel call.
		String onlineARC = intent.getString("respCode");
		String authCode = intent.getString("authCode");
		String field55 = intent.getString("field55");
		
		StringBuilder retData = new StringBuilder();
		
		if(!TextUtils.isEmpty(onlineARC)) {
			if(field55 != null && !field55.isEmpty()) {
				try {
					TLVDataList tlvs = TLVDataList.fromBinary(field55);
					
					// field55's own 8A is dropped because this method prepends an 8A built from
					// respCode, so the kernel never sees two of them.
					if(tlvs.contains("8A"))
						tlvs.remove("8A");
					
					field55 = tlvs.toString();
					
				} catch (Exception e) {
					e.printStackTrace();
					
					// When field55 cannot be parsed, the kernel is never called: result 108 is
					// reported at once with the current result and reversal TLVs.
					Bundle result = new Bundle();
					result.putString("RESULT_TLV", pboc.getResultTLV());
					result.putString("REVERSAL_TLV", pboc.getReversalTLV());

					if(DEBUG) {
						outputText("----------------------onProccessResult-------------------");
						outputText(GREEN, "emvResult = " + 108 + ", retResult = " + result.keySet());
					}
					
					handler.onProccessResult(108, result);
					
					return;
				}
			}
			
			// 8A：授权响应码，A1/A3/A7 按 05 送入内核
			String kernelARC = Arrays.asList(new String[]{"A1", "A3", "A7"}).contains(onlineARC) ? "05" : onlineARC;
			
			// The length byte is fixed at 02, matching a two-character code. For example, respCode
			// "00" becomes 8A02 followed by 3030, because GBK encodes ASCII digits as their ASCII
			// bytes.
			retData.append("8A02" + BytesUtil.bytes2HexString(ByteUtil.toGBK(kernelARC)));
		}
		
		// 89：授权码
		if(!TextUtils.isEmpty(authCode)) 
			retData.append("8906" + BytesUtil.bytes2HexString(ByteUtil.toGBK(authCode)));
		
		// Defaults to true; onlineDataProcess gets 0 for online and 1 otherwise.
		boolean isOnline = intent.getBoolean("isOnline", true);
		
		if(!TextUtils.isEmpty(field55))
			retData.append(field55);
		
		StringBuilder scriptResult = new StringBuilder();
		
		int emvResult = pboc.onlineDataProcess((byte)(isOnline ? 0 : 1), (byte)0x00, retData.toString(), scriptResult);
		
		Bundle result = new Bundle();
		
		// SCRIPT_TLV is present only when the kernel reports script results, so the client must
		// expect the key to be missing.
		if(pboc.hasScriptResult())
			result.putString("SCRIPT_TLV", pboc.getUploadScriptTLV());
		
		// Kernel codes 0 and 101 add the EC balance and result TLV; every other code adds the
		// result and reversal TLVs instead.
		switch (emvResult) {
		case 0:
			result.putString("EC_BALANCE", pboc.getTransData("BALANCE"));
			result.putString("RESULT_TLV", pboc.getResultTLV());
			break;
		case 101:
			result.putString("EC_BALANCE", pboc.getTransData("BALANCE"));
			result.putString("RESULT_TLV", pboc.getResultTLV());
			break;
		default:
			result.putString("RESULT_TLV", pboc.getResultTLV());
			result.putString("REVERSAL_TLV", pboc.getReversalTLV());
			break;
		}
		
		if(DEBUG) {
			outputText("----------------------onProccessResult-------------------");
			outputText(GREEN, "emvResult = " + emvResult + ", retResult = " + result.keySet());
		}
		
		// The Bundle keeps what the kernel's case chose, but the reported code becomes 1 for any
		// respCode other than "00". For example, respCode "05" with kernel result 0 sends code 1
		// alongside an EC_BALANCE key.
		if(!"00".equals(onlineARC)) {
			Log.d(TAG, "/// inputOnlineResult | onlineARC = " + onlineARC);
			emvResult = 1;
		}
		
		handler.onProccessResult(emvResult, result);
	}
	
	/* 后台设置EMV数据 */
	@Override
	public void setEMVData(List<String> arrayList) {
		if(DEBUG) outputText("------------------set emv data------------------");
		
		if(pboc != null) 
			pboc.setEMVTLVList(arrayList);
	}
	
	@Override
	public String getAppTLVList(String[] tags) {
		if(DEBUG) outputText("------------------get app tlv list------------------");
		if(DEBUG) outputText("taglist = " + tags);
		
		return pboc != null ? pboc.getAppTLVList(tags) : "";
	}

	@Override
	public byte[] getCardData(String tag) {
		// Returns null without a transaction started by startPBOC.
		return pboc != null ? pboc.getDataFromCard(tag) : null;
	}

	@Override
	public String getPBOCData(String tag) {
		String value = pboc != null ? pboc.getTransData(tag) : null;
		return value == null ? "" : value;
	}

	@Override
	public CandidateAppInfo getCandidateAppInfo() {
		com.landicorp.android.eptapi.emv.data.CandidateAppInfo srcApp = pboc != null ? pboc.getCandidateAppInfo() : null;
		CandidateAppInfo dstApp = new CandidateAppInfo();
		
		if(srcApp != null) {
			dstApp.setAID(srcApp.getAID());
			dstApp.setAPN(srcApp.getAPN());
			dstApp.setAppLabel(srcApp.getAppLabel());
			dstApp.setAPID(srcApp.getAPID());
			dstApp.setAPIDFlag(srcApp.getAPIDFlag());
			dstApp.setLangPref(srcApp.getLangPref());
			dstApp.setIssCTIndex(srcApp.getIssCTIndex());
			dstApp.setIssCTIndexFlag(srcApp.getIssCTIndexFlag());
		}
		
		return dstApp;
	}
	
	@Override
	public void readUPCard(final OnUPCardListener listener) throws RemoteException {
		if(listener == null) throw new IllegalArgumentException("listener is null");
		
		if(getRFCpuCardDriver() == null) {
			listener.onError(5, "读卡失败");
			return;
		}
		
		if(DEBUG) outputText("------------------read up card------------------");
		
		new UPCardReader(getRFCpuCardDriver()) {
			@Override
			protected void onDataReaded(String pan, String track2, String track3,
					byte[] cardSN, String expirationDate, TLVDataList upCardTLV) {
				if(DEBUG) {
					outputText(GREEN, "------------------onDataReaded------------------");
					outputText(GREEN, "PAN = " + mask(pan));
					outputText(GREEN, "TRACK2 = " + mask(track2));
					outputText(GREEN, "TRACK3 = " + mask(track3));
					outputText(GREEN, "CARD_SN = " + BytesUtil.bytes2HexString(cardSN));
					outputText(GREEN, "EXPIRED_DATE = " + mask(expirationDate));
					outputText(GREEN, "UPCARD_TLV = " + mask(upCardTLV.toString()));
				}
				
				Bundle data = new Bundle();
				data.putString("PAN", pan);
				data.putString("TRACK2", track2);
				data.putString("TRACK3", track3);
				// The serial number bytes are sent as a hex string, while the other values are
				// passed through as they arrive.
				data.putString("CARD_SN", ByteUtil.bytes2HexString(cardSN));
				data.putString("EXPIRED_DATE", expirationDate);
				data.putString("UPCARD_TLV", upCardTLV.toString());
				try {
					listener.onRead(data);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onReadError(int errorType, String errorMsg) {
				if(DEBUG) {
					outputText(RED, "------------------onReadError------------------");
					outputText(RED, "error = " + errorType + ", message = " + errorMsg);
				}
				
				try {
					listener.onError(errorType, errorMsg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onServiceCrash() {
				if(DEBUG) outputText(RED, "------------------onServiceCrash------------------");
				
				try {
					// A service crash reaches the client as ordinary error 4 with a fixed message.
					listener.onError(4, "设备服务异常");
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}.startRead();;
	}
	
	/**
	 * A driver captured by waitCard takes precedence over the one held by the transaction.
	 */
	private RFCpuCardDriver getRFCpuCardDriver() {
		return mRfDriver != null ? mRfDriver : (pboc != null ? pboc.getCardDriver() : null);
	}
	
	/**
	 * Single-argument form, logged at debug level through the BLACK case.
	 */
	private void outputText(String text) {
		outputText(BLACK, text);
	}
	
	private void outputText(TextColor color, String text) {
		// Colour picks the log level: GREEN info, RED error, YELLOW warn, BLUE verbose, and BLACK
		// or anything else debug.
		switch (color) {
		case GREEN:
			Log.i(TAG, text);
			break;
		case RED:
			Log.e(TAG, text);
			break;
		case YELLOW:
			Log.w(TAG, text);
			break;
		case BLUE:
			Log.v(TAG, text);
			break;
		case BLACK:
		default:
			Log.d(TAG, text);
			break;
		}
	}
	
	/**
	 * Acts only while mRfAction is non-null. It aborts the transaction when that transaction uses
	 * inner QPBOC, then drops the runnable from the main-thread queue.
	 */
	private void stopRfAction(boolean isStop) {
		if(mRfAction != null) {
			if(DEBUG) Log.d(TAG, "-------------------- stopRfAction --------------------");
			if(pboc != null && pboc.isUseInnerQPBOC()) 
				pboc.abort();
			mHander.removeCallbacks(mRfAction);
			mRfAction = null;
		}
	}
	
	@Override
	public void onSelectApplication(List<com.landicorp.android.eptapi.emv.data.CandidateAppInfo> appList, PBOCTransaction.ApplicationSelectionHandler handler) {
		if(DEBUG) outputText(BLUE, "------------------onSelectApplication------------------");
		
		List<String> callbackAppList = new ArrayList<>();
		callbackAppList.addAll(Arrays.asList(getAppNameList(appList)));
		this.appSelectHandler = handler;
		
		try {
			pbocHandler.onSelectApplication(callbackAppList);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/* 要求输入金额 */
	@Override
	public void requireAmount(PBOCTransaction.AmountInputHandler handler) {
		if(DEBUG) outputText(BLUE, "------------------requireAmount------------------");
		
		this.amountInputHandler = handler;
		
		try {
			pbocHandler.onRequestAmount();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/* 要求确认证书信息 */
	@Override
	public void confirmCertInfo(String certType, String certNo, PBOCTransaction.CertInfoConfirmHandler handler) {
		if(DEBUG) outputText(BLUE, "------------------confirmCertInfo------------------");
		if(DEBUG) outputText("infoName = " + certType + ", info = " + certNo);
		
		this.certConfirmHandler = handler;
		
		try {
			pbocHandler.onConfirmCertInfo(certType, certNo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/* 要求确认卡号有效期等信息 */
	@Override
	public void confirmCardInfo(String cardNo, String cardSN, String expires, PBOCTransaction.CardInfoConfirmHandler handler) {
		if(DEBUG) outputText(BLUE, "------------------confirmCardInfo------------------");
		if(DEBUG) outputText("cardNo = " + mask(cardNo) + ", cardSn = " + cardSN + ", expiredDate = " + mask(expires));
		
		this.cardConfirmHandler = handler;
		
		String track2 = convertTrack2(pboc.getTransData("TRACK2"));
		
		Bundle confirmData = new Bundle();
		confirmData.putString("PAN", cardNo);
		confirmData.putString("TRACK2", track2);
		confirmData.putString("CARD_HOLDER_NAME", getCardHolderName());
		confirmData.putString("CARD_SN", TrackUtil.getCardSN(cardSN));
		confirmData.putString("SERVICE_CODE", TrackUtil.getServiceCode(track2));
		confirmData.putString("EXPIRED_DATE", expires);
		
		try {
			pbocHandler.onConfirmCardInfo(confirmData);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/* 联机PIN */
	@Override
	public void cardHolderValidateOnlinePin(PBOCTransaction.PinConfirmHandler handler) {
		if(DEBUG) outputText(BLUE, "------------------cardHolderValidateOnlinePin------------------");
		
		// Any pending RF runnable is removed before the client is asked for a PIN; the offline
		// variant below does the same.
		stopRfAction(true);
		
		this.pinConfirmHandler = handler;
		
		try {
			// true marks an online PIN and carries a try count of 0; the offline variant passes
			// false with the library's triedCount.
			pbocHandler.onRequestInputPIN(true, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/* 脱机PIN */
	@Override
	public void cardHolderValidateOfflinePin(int triedCount, PBOCTransaction.PinConfirmHandler handler) {
		if(DEBUG) outputText(BLUE, "------------------cardHolderValidateOfflinePin(" + triedCount + ")------------------");
		
		stopRfAction(true);

		this.pinConfirmHandler = handler;
		
		try {
			pbocHandler.onRequestInputPIN(false, triedCount);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/* 行为分析结果 */
	@Override
	public void onActionAnalysisResult(int aaResultCode, String aaResultMsg) {
		if(DEBUG) outputText(BLUE, "------------------onActionAnalysisResult------------------");
		if(DEBUG) outputText("acResult = " + aaResultCode + ", field55 = " + mask(aaResultMsg));
		
		switch (aaResultCode) {
		case 0: // 同意交易
		case 1: // 拒绝交易
			notifyAAResult(aaResultCode);
			break;
		case 2: // 请求联机
			notifyOnlilneProcess(aaResultCode, aaResultMsg);
			break;
		default:
			break;
		}
	}
	
	/* 通知设备交易结束 */
	@Override
	public void onPBOCTransactionFinish(int result, String message) {
		if(DEBUG) outputText(BLUE, "------------------onPBOCTransactionFinish------------------");
		if(DEBUG) outputText("result = " + result + ", message = " + message);
		
		// stopRfAction runs for every finish code before any result is sent.
		stopRfAction(result != 206);
		
		switch (result) {
		// 9 and 301 send card data directly. 201, 302 and 303 go to the online request. 304, 305
		// and 307 take the paypass path. 202 and 204 carry QPBOC data. Everything else, including
		// 203 and 205 to 207, is sent as an error with the message.
		case 9:
		case 301:
			notifySimpleProcessResult(result);
			break;
		case 201:
			notifyOnlilneProcess(result, null);
			break;
		case 302:
		case 303:
			notifyOnlilneProcess(result, null);
			break;
		case 304:
		case 305:
		case 307:
			notifyPaypassResult(result);
			break;
		case 202:
		case 204:
			notifyQPBOCResult(result, message);
			break;
		case 203:
		case 205:
		case 206:
		case 207:
		default:
			notifyResultError(result, message);
			break;
		}
	}
	
	@Override
	public void showDialog(String title, String message, String[] options, int style, int timeout,
			PBOCTransaction.DialogInterface dialog) {
		if(DEBUG) outputText(BLUE, "------------------showDialog------------------");
	}
	
	/**
	 * 简单流程，直接返回结果
	 * @param result 结果码
	 */
	private void notifySimpleProcessResult(int result) {
		if(DEBUG) {
			outputText(GREEN, "------------------onTransactionResult[notifySimpleProcessResult]------------------");
			outputText(GREEN, "PAN = " + mask(pboc.getTransData("PAN")));
			outputText(GREEN, "TRACK2 = " + mask(convertTrack2(pboc.getTransData("TRACK2"))));
			outputText(GREEN, "CARD_SN = " + (TrackUtil.getCardSN(pboc.getTransData("CARD_SN"))));
			outputText(GREEN, "EXPIRED_DATE = " + mask(pboc.getTransData("EXPIRED_DATE")));
			outputText(GREEN, "EC_BALANCE = " + pboc.getTransData("BALANCE"));
			outputText(GREEN, "CARD_ORG = " + pboc.getCardOrg());
		}
		
		Bundle resultData = new Bundle();
		String track2 = convertTrack2(pboc.getTransData("TRACK2"));
		
		resultData.putString("PAN", pboc.getTransData("PAN"));
		resultData.putString("TRACK2", track2);
		resultData.putString("CARD_HOLDER_NAME", getCardHolderName());
		resultData.putString("CARD_SN", TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
		resultData.putString("SERVICE_CODE", TrackUtil.getServiceCode(track2));
		resultData.putString("EXPIRED_DATE", pboc.getTransData("EXPIRED_DATE"));
		resultData.putString("EC_BALANCE", pboc.getTransData("BALANCE"));
		resultData.putString("CARD_ORG", pboc.getCardOrg());
		
		try {
			pbocHandler.onTransactionResult(result, resultData);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通知错误码
	 * @param result 结果码
	 * @param errMsg 错误信息
	 */
	private void notifyResultError(int result, String errMsg) {
		if(DEBUG) {
			outputText(RED, "------------------onTransactionResult[notifyResultError]------------------");
			outputText(RED, "result = " + result);
			outputText(RED, "error = " + errMsg);
			outputText(RED, "EC_BALANCE = " + pboc.getTransData("BALANCE"));
		}
		
		try {
			Bundle resultData = new Bundle();
			resultData.putString("ERROR", errMsg);
			resultData.putString("EC_BALANCE", pboc.getTransData("BALANCE"));
			pbocHandler.onTransactionResult(result, resultData);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * QPBOC脱机完成TC/AAC
	 * @param result 结果码
	 * @param errMsg 错误信息
	 */
	private void notifyQPBOCResult(int result, String errMsg) {
		if(DEBUG) {
			outputText(RED, "------------------onTransactionResult[notifyQPBOCResult]------------------");
			outputText(RED, "RESULT = " + result);
			outputText(RED, "ERROR = " + errMsg);
			outputText(RED, "PAN = " + mask(pboc.getTransData("PAN")));
			outputText(RED, "TRACK2 = " + mask(convertTrack2(pboc.getTransData("TRACK2"))));
			outputText(RED, "CARD_SN = " + TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
			outputText(RED, "EXPIRED_DATE = " + mask(pboc.getTransData("EXPIRED_DATE")));
			outputText(RED, "DATE = " + pboc.getTransData("DATE"));
			outputText(RED, "TIME = " + pboc.getTransData("TIME"));
			outputText(RED, "EC_BALANCE = " + pboc.getTransData("BALANCE"));
			outputText(RED, "CARD_ORG = " + pboc.getCardOrg());
			outputText(RED, "RESULT_TLV = " + mask(pboc.getResultTLV()));
		}
		
		Bundle resultData = new Bundle();
		resultData.putString("ERROR", errMsg);
		resultData.putString("PAN", pboc.getTransData("PAN"));
		resultData.putString("TRACK2", convertTrack2(pboc.getTransData("TRACK2")));
		resultData.putString("CARD_HOLDER_NAME", getCardHolderName());
		resultData.putString("CARD_SN", TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
		resultData.putString("EXPIRED_DATE", pboc.getTransData("EXPIRED_DATE"));
		resultData.putString("DATE", pboc.getTransData("DATE"));
		resultData.putString("TIME", pboc.getTransData("TIME"));
		resultData.putString("EC_BALANCE", pboc.getTransData("BALANCE"));
		resultData.putString("CARD_ORG", pboc.getCardOrg());
		resultData.putString("RESULT_TLV", pboc.getResultTLV());
		
		try {
			pbocHandler.onTransactionResult(result, resultData);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 向设备回复发卡行认证结果Approve Decline
	 * @param result 结果码
	 */
	private void notifyAAResult(int result) {
		if(DEBUG) outputText(RED, "------------------onTransactionResult[notifyAAResult]------------------");
		
		Bundle data = new Bundle();
		data.putString("CARD_ORG", pboc.getCardOrg());
		
		if(result == 0) {
			if(DEBUG) {
				outputText(GREEN, "RESULT = AARESULT_TC");
				outputText(GREEN, "EC_CURRENCY = " + pboc.getTransData("CURRENCY"));
				outputText(GREEN, "EC_BALANCE = " + pboc.getTransData("BALANCE"));
				outputText(GREEN, "SEC_BALANCE = " + pboc.getTransData("SEC_BALANCE"));
				outputText(GREEN, "SEC_CURRENCY = " + pboc.getTransData("SEC_CURRENCY"));
				outputText(GREEN, "RESULT_TLV = " + mask(pboc.getResultTLV()));
			}
			
			data.putString("EC_BALANCE", pboc.getTransData("BALANCE"));
			data.putString("EC_CURRENCY", pboc.getTransData("CURRENCY"));
			data.putString("SEC_EC_BALANCE", pboc.getTransData("SEC_BALANCE"));
			data.putString("SEC_EC_CURRENCY", pboc.getTransData("SEC_CURRENCY"));
			data.putString("RESULT_TLV", pboc.getResultTLV());
			
		} else if(result == 1) {
			if(DEBUG) {
				outputText(RED, "RESULT = AARESULT_AAC");
				outputText(RED, "RESULT_TLV = " + mask(pboc.getResultTLV()));
			}
			
			data.putString("RESULT_TLV", pboc.getResultTLV());
		}
		
		try {
			pbocHandler.onTransactionResult(result, data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 向设备请求联机
	 * @param result 结果码
	 * @param arqcTlv 55域数据
	 */
	private void notifyOnlilneProcess(int result, String arqcTlv) {
		if(DEBUG) outputText(GREEN, "------------------onRequestOnlineProcess------------------");

		Bundle bundle = new Bundle();
		bundle.putInt("RESULT", result);
		bundle.putString("CARD_ORG", pboc.getCardOrg());
		if(DEBUG) outputText(GREEN, "CARD_ORG = " + pboc.getCardOrg());

		if(result == 201) { // ARQC
			bundle.putString("PAN", pboc.getTransData("PAN"));
			bundle.putString("TRACK2", convertTrack2(pboc.getTransData("TRACK2")));
			bundle.putString("CARD_HOLDER_NAME", getCardHolderName());
			bundle.putString("CARD_SN", TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
			bundle.putString("EXPIRED_DATE", pboc.getTransData("EXPIRED_DATE"));
			bundle.putString("DATE", pboc.getTransData("DATE"));
			bundle.putString("TIME", pboc.getTransData("TIME"));
			bundle.putString("EC_BALANCE", pboc.getTransData("BALANCE"));
			bundle.putString("REVERSAL_TLV", pboc.getReversalTLV());

			// The transaction's ARQC_DATA is preferred; getARQCTLV is the fallback when that is
			// null.
			String scriptResult = pboc.getTransData("ARQC_DATA");
			String arqcTLV = "";

			if(scriptResult == null)
				scriptResult = pboc.getARQCTLV();
			
			arqcTLV = scriptResult;
			
			// The 9F26 value from the ARQC data is copied under tag AC. 9B and 9F34 are appended
			// with two and three zero bytes, so 9B carries 0000. Tags 50 and FF21 are filled from
			// the APP_LABEL and APN hex strings.
			arqcTLV += TLVData.fromData("AC", TLVDataList.fromBinary(scriptResult).getTLV("9F26").getBytesValue());
			arqcTLV += TLVData.fromData("9B", new byte[2]);
			arqcTLV += TLVData.fromData("9F34", new byte[3]);
			arqcTLV += TLVData.fromData("50", BytesUtil.hexString2Bytes(pboc.getTransData("APP_LABEL")));
			arqcTLV += TLVData.fromData("FF21", BytesUtil.hexString2Bytes(pboc.getTransData("APN")));

			bundle.putString("ARQC_TLV", arqcTLV);
			
			if(DEBUG) {
				outputText(GREEN, "RESULT = QPBOC_ARQC");
				outputText(GREEN, "PAN = " + mask(pboc.getTransData("PAN")));
				outputText(GREEN, "TRACK2 = " + mask(convertTrack2(pboc.getTransData("TRACK2"))));
				outputText(GREEN, "CARD_SN = " + TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
				outputText(GREEN, "EXPIRED_DATE = " + mask(pboc.getTransData("EXPIRED_DATE")));
				outputText(GREEN, "DATE = " + pboc.getTransData("DATE"));
				outputText(GREEN, "TIME = " + pboc.getTransData("TIME"));
				outputText(GREEN, "EC_BALANCE = " + pboc.getTransData("BALANCE"));
				outputText(GREEN, "ARQC_TLV = " + mask(arqcTLV));
				outputText(GREEN, "REVERSAL_TLV = " + mask(pboc.getReversalTLV()));
			}

		} else if(result == 2) {
			if(DEBUG) {
				outputText(GREEN, "RESULT = AARESULT_ARQC");
				outputText(GREEN, "PAN = " + mask(pboc.getTransData("PAN")));
				outputText(GREEN, "TRACK2 = " + mask(convertTrack2(pboc.getTransData("TRACK2"))));
				outputText(GREEN, "CARD_SN = " + TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
				outputText(GREEN, "ARQC_TLV = " + mask(arqcTlv));
				outputText(GREEN, "REVERSAL_TLV = " + mask(pboc.getReversalTLV()));
			}
			
			bundle.putString("PAN", pboc.getTransData("PAN"));
			bundle.putString("CARD_SN", TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
			bundle.putString("ARQC_TLV", arqcTlv);
			bundle.putString("REVERSAL_TLV", pboc.getReversalTLV());
			
		} else if(result == 302) {
			bundle.putString("PAN", pboc.getTransData("PAN"));
			bundle.putString("TRACK2", convertTrack2(pboc.getTransData("TRACK2")));
			bundle.putString("CARD_SN", TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
			bundle.putString("CARD_HOLDER_NAME", pboc.getTransData("CARD_HOLDER_NAME"));
			bundle.putString("EXPIRED_DATE", pboc.getTransData("EXPIRED_DATE"));
			bundle.putString("DATE", pboc.getTransData("DATE"));
			bundle.putString("TIME", pboc.getTransData("TIME"));
			
			if(DEBUG) {
				outputText(GREEN, "PAN = " + mask(pboc.getTransData("PAN")));
				outputText(GREEN, "TRACK2 = " + mask(convertTrack2(pboc.getTransData("TRACK2"))));
				outputText(GREEN, "CARD_SN = " + TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
				outputText(GREEN, "CARD_HOLDER_NAME = " + mask(pboc.getTransData("CARD_HOLDER_NAME")));
				outputText(GREEN, "EXPIRED_DATE = " + mask(pboc.getTransData("EXPIRED_DATE")));
				outputText(GREEN, "DATE = " + pboc.getTransData("DATE"));
				outputText(GREEN, "TIME = " + pboc.getTransData("TIME"));
			}
			
		} else if(result == 303) {
			bundle.putString("PAN", pboc.getTransData("PAN"));
			bundle.putString("TRACK2", convertTrack2(pboc.getTransData("TRACK2")));
			bundle.putString("CARD_SN", TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
			bundle.putString("CARD_HOLDER_NAME", pboc.getTransData("CARD_HOLDER_NAME"));
			bundle.putString("EXPIRED_DATE", pboc.getTransData("EXPIRED_DATE"));
			bundle.putString("DATE", pboc.getTransData("DATE"));
			bundle.putString("TIME", pboc.getTransData("TIME"));
			bundle.putString("ARQC_TLV", pboc.getTransData("ARQC_DATA"));
			bundle.putString("REVERSAL_TLV", pboc.getReversalTLV());
			
			if(DEBUG) {
				outputText(GREEN, "PAN = " + mask(pboc.getTransData("PAN")));
				outputText(GREEN, "TRACK2 = " + mask(convertTrack2(pboc.getTransData("TRACK2"))));
				outputText(GREEN, "CARD_SN = " + TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
				outputText(GREEN, "CARD_HOLDER_NAME = " + mask(pboc.getTransData("CARD_HOLDER_NAME")));
				outputText(GREEN, "EXPIRED_DATE = " + mask(pboc.getTransData("EXPIRED_DATE")));
				outputText(GREEN, "DATE = " + pboc.getTransData("DATE"));
				outputText(GREEN, "TIME = " + pboc.getTransData("TIME"));
				outputText(GREEN, "ARQC_TLV = " + mask(pboc.getTransData("ARQC_DATA")));
				outputText(GREEN, "REVERSAL_TLV = " + mask(pboc.getReversalTLV()));
			}
		}
		
		try {
			pbocHandler.onRequestOnlineProcess(bundle);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Paypass非联机交易结果
	 * @param result 结果码
	 */
	private void notifyPaypassResult(int result) {
		if(DEBUG) outputText(GREEN, "------------------notifyPaypassResult------------------");
		if(DEBUG) outputText(GREEN, "RESULT = " + result);
		
		Bundle resultData = new Bundle();
		
		if(result == 307) {
			if(isSeePhoneMsg) {
				result = 80;
				if(DEBUG) outputText(GREEN, "set RESULT = " + result);
			}
		} else {
			resultData.putString("PAN", pboc.getTransData("PAN"));
			resultData.putString("TRACK2", convertTrack2(pboc.getTransData("TRACK2")));
			resultData.putString("CARD_SN", TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
			resultData.putString("CARD_HOLDER_NAME", pboc.getTransData("CARD_HOLDER_NAME"));
			resultData.putString("EXPIRED_DATE", pboc.getTransData("EXPIRED_DATE"));
			resultData.putString("RESULT_TLV", pboc.getTransData("ARQC_DATA"));
			resultData.putString("DATE", pboc.getTransData("DATE"));
			resultData.putString("TIME", pboc.getTransData("TIME"));
			
			if(DEBUG) {
				outputText(GREEN, "PAN = " + mask(pboc.getTransData("PAN")));
				outputText(GREEN, "TRACK2 = " + mask(convertTrack2(pboc.getTransData("TRACK2"))));
				outputText(GREEN, "CARD_SN = " + TrackUtil.getCardSN(pboc.getTransData("CARD_SN")));
				outputText(GREEN, "CARD_HOLDER_NAME = " + mask(pboc.getTransData("CARD_HOLDER_NAME")));
				outputText(GREEN, "EXPIRED_DATE = " + mask(pboc.getTransData("EXPIRED_DATE")));
				outputText(GREEN, "RESULT_TLV = " + mask(pboc.getTransData("ARQC_DATA")));
				outputText(GREEN, "DATE = " + pboc.getTransData("DATE"));
				outputText(GREEN, "TIME = " + pboc.getTransData("TIME"));
			}
		}
		
		resultData.putInt("RESULT", result);
		resultData.putString("ERROR", toResultDescription(result));
		
		try {
			pbocHandler.onTransactionResult(result, resultData);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Maps numeric result codes to fixed names; it is read only through toResultDescription.
	 */
	private static SparseArray<String> RESULT_DESCRIPTION = new SparseArray<>();
	static {
		RESULT_DESCRIPTION.put(9, "EMV_COMPLETE");
		RESULT_DESCRIPTION.put(301, "PAYPASS_COMPLETE");
		RESULT_DESCRIPTION.put(302, "PAYPASS_MAG_ARQC");
		RESULT_DESCRIPTION.put(303, "PAYPASS_EMV_ARQC");
		RESULT_DESCRIPTION.put(304, "PAYPASS_EMV_TC");
		RESULT_DESCRIPTION.put(305, "PAYPASS_EMV_AAC");
		RESULT_DESCRIPTION.put(307, "PAYPASS_END_APP");
		
		RESULT_DESCRIPTION.put(201, "QPBOC_ARQC");
		RESULT_DESCRIPTION.put(202, "QPBOC_AAC");
		RESULT_DESCRIPTION.put(204, "QPBOC_TC");
		RESULT_DESCRIPTION.put(203, "QPBOC_ERROR");
		RESULT_DESCRIPTION.put(205, "QPBOC_CONT");
		RESULT_DESCRIPTION.put(206, "QPBOC_NO_APP");
		RESULT_DESCRIPTION.put(207, "QPBOC_NOT_CPU_CARD");
		
		RESULT_DESCRIPTION.put(11, "EMV_ERROR");
		RESULT_DESCRIPTION.put(12, "EMV_FALLBACK");
		RESULT_DESCRIPTION.put(13, "EMV_DATA_AUTH_FAIL");
		RESULT_DESCRIPTION.put(14, "EMV_APP_BLOCKED");
		RESULT_DESCRIPTION.put(15, "EMV_NOT_ECCARD");
		RESULT_DESCRIPTION.put(16, "EMV_UNSUPPORT_ECCARD");
		RESULT_DESCRIPTION.put(17, "EMV_AMOUNT_EXCEED_ON_PURELYEC");
		RESULT_DESCRIPTION.put(18, "EMV_SET_PARAM_ERROR");
		RESULT_DESCRIPTION.put(19, "EMV_PAN_NOT_MATCH_TRACK2");
		RESULT_DESCRIPTION.put(20, "EMV_CARD_HOLDER_VALIDATE_ERROR");
		RESULT_DESCRIPTION.put(21, "EMV_PURELYEC_REJECT");
		RESULT_DESCRIPTION.put(22, "EMV_BALANCE_INSUFFICIENT");
		RESULT_DESCRIPTION.put(23, "EMV_AMOUNT_EXCEED_ON_RFLIMIT_CHECK");
		RESULT_DESCRIPTION.put(24, "EMV_CARD_BIN_CHECK_FAIL");
		RESULT_DESCRIPTION.put(25, "EMV_CARD_BLOCKED");
		RESULT_DESCRIPTION.put(26, "EMV_MULTI_CARD_ERROR");
		RESULT_DESCRIPTION.put(27, "EMV_BALANCE_EXCEED");
		RESULT_DESCRIPTION.put(60, "EMV_RFCARD_PASS_FAIL");
		RESULT_DESCRIPTION.put(80, "EMV_SEE_PHONE");
		
		RESULT_DESCRIPTION.put(0, "AARESULT_TC");
		RESULT_DESCRIPTION.put(1, "AARESULT_AAC");
		RESULT_DESCRIPTION.put(2, "AARESULT_ARQC");
	}
	
	/**
	 * Codes without an entry fall back to their decimal text, so 999 becomes "999".
	 */
	protected static String toResultDescription(int result) {
		String description = RESULT_DESCRIPTION.get(result);
		return description == null ? String.valueOf(result) : description;
	}
	
	/**
	 * Each entry prefers the APN when it is non-empty, its first byte is non-zero and
	 * IssCTIndexFlag is 1. Otherwise it uses the app label when that label's first byte is
	 * non-zero, and otherwise the AID as hex. Names are decoded as GBK, and an encoding exception
	 * leaves that entry null.
	 */
	private static String[] getAppNameList(List<com.landicorp.android.eptapi.emv.data.CandidateAppInfo> list) {
		String[] nameList = new String[list.size()];
		
		for (int i = 0; i < list.size(); i++) {
			com.landicorp.android.eptapi.emv.data.CandidateAppInfo app = list.get(i);
			
			try {
				if(app.getAPN().length > 0 && app.getAPN()[0] != 0x00 && app.getIssCTIndexFlag() == 0x01) {
					nameList[i] = new String(app.getAPN(), "GBK");
				} else if(app.getAppLabel().length > 0 && app.getAppLabel()[0] != 0x00) {
					nameList[i] = new String(app.getAppLabel(), "GBK");
				} else {
					nameList[i] = BytesUtil.bytes2HexString(app.getAID());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return nameList;
	}
	
	/**
	 * Tag 5F20 is tried first and 9F0B only when 5F20 is absent. The bytes are cut at the first
	 * 0x00, so 41 42 00 00 gives "AB". A leading 0x00 makes i zero and returns null. An empty
	 * array matches i == length and decodes to an empty string.
	 */
	private String getCardHolderName() {
		byte[] nameBytes = pboc.getAppData("5F20");
		
		if(nameBytes == null)	
			nameBytes = pboc.getAppData("9F0B");
		
		if(nameBytes != null) {
			Log.d(TAG, "持卡人姓名数据：" + mask(BytesUtil.bytes2HexString(nameBytes)));
			
			int i = 0;
			
			for (i = 0; i < nameBytes.length; i++) 
				if(nameBytes[i] == (byte) 0x00) 
					break;
			
			if(i > 0 && i < nameBytes.length) {
				byte[] name = new byte[i];
				System.arraycopy(nameBytes, 0, name, 0, name.length);
				return ByteUtil.fromGBK(name);
			} else if(i == nameBytes.length) {
				return ByteUtil.fromGBK(nameBytes);
			}
		}
		
		return null;
	}
	
	/**
	 * Drops one trailing F pad, so "1234D5678F" becomes "1234D5678" and "12FF" becomes "12F". null
	 * and empty values are returned unchanged.
	 */
	private String convertTrack2(String track2) {
		if(!TextUtils.isEmpty(track2) && track2.endsWith("F")) 
			track2 = track2.substring(0, track2.length() - 1);
		return track2;
	}
	
	/**
	 * Reveals no part of the value and only distinguishes null from non-null.
	 */
	private static String mask(String value) {
		return value == null ? "null" : "******";
	}
	
	
	/**
	 * Created with the instance and started only by startPBOC for transType 0x14. Every callback
	 * reports through pbocHandler and catches RemoteException the same way as the rest of the
	 * class.
	 */
	private ECRecordReader ecReader = new ECRecordReader() {
		
		@Override
		protected void onSelectApplication(List<String> arrayList, PBOCTransaction.ApplicationSelectionHandler selector) {
			// Stored in the shared field, so the client's importAppSelect answer reaches this
			// selector.
			appSelectHandler = selector;
			try {
				pbocHandler.onSelectApplication(arrayList);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onReady(List<TLVDataList> records) {
			// Each record's TLVs are joined into one hex string of raw data. They are sent as code
			// 0x08 together with the record count.
			String[] logArray = new String[records.size()];
			
			for (int i = 0; i < records.size(); i++) {
				StringBuilder builder = new StringBuilder();
				TLVDataList tlvList = records.get(i);
				
				for (int j = 0; j < tlvList.size(); j++) 
					builder.append(ByteUtil.bytes2HexString(tlvList.getTLV(j).getRawData()));
				
				logArray[i] = builder.toString();
			}
			
			Bundle result = new Bundle();
			result.putInt("ICC_LOG_COUNT", records.size());
			result.putStringArray("ICC_LOG_RECORDS", logArray);
			
			try {
				pbocHandler.onTransactionResult(0x08, result);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onNoRecord() {
			Bundle result = new Bundle();
			// 0x3E is both the callback code and the RESULT value; the two callbacks below follow
			// the same pattern with 0x3D and 0x3F.
			result.putInt("RESULT", 0x3E);
			result.putString("ERROR", "无交易日志");
			
			try {
				pbocHandler.onTransactionResult(0x3E, result);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onNoApplication() {
			Bundle result = new Bundle();
			result.putInt("RESULT", 0x3D);
			result.putString("ERROR", "无卡片应用");
			
			try {
				pbocHandler.onTransactionResult(0x3D, result);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onError(int errorCode) {
			Bundle result = new Bundle();
			result.putInt("RESULT", 0x3F);
			
			// 0xE7 gets a fixed message. Other codes are formatted as at least two uppercase hex
			// digits, so 0x6A shows as "6A" and 0x123 as "123".
			if(errorCode == 0xE7)
				result.putString("ERROR", "该卡片不支持");
			else
				result.putString("ERROR", String.format("查询失败，错误码[%02X]", errorCode));
			
			try {
				pbocHandler.onTransactionResult(0x3F, result);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
}
