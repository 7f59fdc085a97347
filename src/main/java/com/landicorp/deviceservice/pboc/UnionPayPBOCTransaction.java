/*
 * Drives one card payment through the EMVL2 level-2 kernel and reports each prompt and outcome to
 * a PBOCTransactionHandler. start() creates a worker thread with its own Looper and runs
 * transTemplate on it. transTemplate chains application selection, amount entry, application
 * start, record reading, offline authentication, restrictions and risk management, cardholder
 * verification and action analysis as nested NextOperation callbacks, and any step can end the
 * chain through notifyError, notifyAAResult or notifyFinish, each of which calls abort(). Handler
 * prompts are posted to uiHandler and resume on the worker through runOnWorkThread.
 * startQPBOCSaleInBackground instead hands the whole contactless flow to the kernel's startQPBOC,
 * and a selection that yields the KERNELID_MASTER kernel branches into the startPaypassProcess
 * path. Results gather in icTransactionData and in the pan, track2, aidParam and candidateAppInfo
 * fields, which getResultTLV and the TLV getters read afterwards.
 */
package com.landicorp.deviceservice.pboc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.emv.EMVL2;
import com.landicorp.android.eptapi.emv.data.AppInitData;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.emv.data.CardTypeInfo;
import com.landicorp.android.eptapi.emv.data.GMPublicKeyInfo;
import com.landicorp.android.eptapi.emv.data.PayPassRespData;
import com.landicorp.android.eptapi.emv.data.PublicKeyInfo;
import com.landicorp.android.eptapi.emv.data.StartAppData;
import com.landicorp.android.eptapi.emv.data.TransData;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.Log;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.StringUtil;
import com.landicorp.deviceservice.parameter.AidParameter;
import com.landicorp.deviceservice.parameter.AidParameterManager;
import com.landicorp.deviceservice.parameter.BaseParameterManager;
import com.landicorp.deviceservice.parameter.CardBinManager;
import com.landicorp.deviceservice.parameter.GMPublicKeyParameterManager;
import com.landicorp.deviceservice.parameter.PublicKeyParameterManager;
import com.landicorp.deviceservice.util.AppInfoUtil;
import com.landicorp.deviceservice.util.ByteUtil;
import com.landicorp.deviceservice.util.DateUtil;
import com.landicorp.deviceservice.util.FieldTypeUtil;
import com.landicorp.deviceservice.util.FilePath;
import com.landicorp.deviceservice.util.NumberUtil;
import com.landicorp.deviceservice.util.TLVData;
import com.landicorp.deviceservice.util.TLVDataList;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UnionPayPBOCTransaction implements PBOCTransaction {

    /**
     * Return values of emvLevel2.getqVSDCCVM that readQPBOCPin switches on: CVM_NONE and CVM_SIGN
     * continue at once, CVM_ONLINE_PIN prompts the handler, and CVM_AAC ends the transaction with
     * error 202.
     */
    private static final int CVM_AAC = 226;
    private static final int CVM_NONE = 0;
    private static final int CVM_ONLINE_PIN = 2;
    private static final int CVM_SIGN = 1;
    /**
     * Compared against kernId.getValue() after epAppSelect. KERNELID_MASTER sends startApplication
     * into the Paypass path. Either value makes a getProcOption result of 211 end with error 150,
     * and the value also picks the capability template in setEMVData9F33.
     */
    private static final int KERNELID_MASTER = 2;
    private static final int KERNELID_VISA = 3;
    /**
     * Request type that readQPBOCPin passes to getqVSDCCVM.
     */
    private static final int REQTYPE_ONLINE = 98;
    private static final String TAG = "[UnionPayPBOCTransaction]";
    /**
     * isPurelyEC compares the whole selected AID against this array with Arrays.equals, so a
     * longer or shorter AID never matches; the match switches on the EC limit, EC support and
     * balance checks in startApplication and actionAnalysis.
     */
    private static final byte[] PURELY_EC_AID = new byte[] {
            (byte) 0xA0, 0x00, 0x00, 0x03, 0x33, 0x01, 0x01, 0x06 };
    /**
     * filterEPAppInfo drops candidates whose AID equals this array exactly, before any candidate
     * list is shown to the user or indexed by a selection handler.
     */
    private static final byte[] EP_AID = new byte[] { (byte) 0xD1, 0x56, 0x00, 0x00, 0x01,
            0x45, 0x44, 0x2F, 0x45, 0x50, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    /**
     * Prefix used by isUnionPayAid; selectUnionPayAppDefault auto-selects only when exactly one
     * filtered candidate starts with it.
     */
    public static final byte[] UNIONPAY_AID_HEAD = new byte[] { (byte) 0xA0, 0x00, 0x00, 0x03,
            0x33 };
    /**
     * Prefixes tested by isVisaAid and isMasterAid. When epAppSelect did not set kernId,
     * setEMVData9F33 uses these to pick a capability template.
     */
    public static final byte[] VISA_AID_HEAD = new byte[] { (byte) 0xA0, 0x00, 0x00, 0x00, 0x03 };
    public static final byte[] MASTER_AID_HEAD = new byte[] { (byte) 0xA0, 0x00, 0x00, 0x00, 0x04 };
    /**
     * An AID equal to this array is skipped when the contactless AID lists are built, in
     * loadAllAIDInfo for card type 1 and in startQPBOCSaleInBackground.
     */
    public static final byte[] MASTER_NOT_SUPPORT_AID = new byte[] { (byte) 0xA0, 0x00, 0x00, 0x00, 0x04, 0x30, 0x60 };

    /**
     * Capability templates. The getDefault*TmCap helpers return clones of them, so setEMVData9F33
     * can OR and AND bits into currentTmCap without altering these arrays.
     */
    private static final byte[] DEFAULT_MASTER_TMCAP = new byte[] {};
    private static final byte[] DEFAULT_VISA_TMCAP = new byte[] {};
    private static final byte[] DEFAULT_TMCAP = new byte[] {};

    /**
     * Assigned only by the startQPBOC failure callbacks, so getCardDriver returns the driver of
     * the last failed background contactless attempt.
     */
    private RFCpuCardDriver cardDriver;
    private EMVL2 emvLevel2 = EMVL2.getInstance();
    /**
     * Amount used in every limit check and sent to the kernel. A value of 0 makes requireAmount
     * ask the handler, unless the category is 3 or the process is simple.
     */
    private int transAmount;
    private String transTime;
    private boolean useQPBOC;
    private boolean checkBalanceLimitEnabled;
    /**
     * Set through setTransType, which also derives transCategory and, for some types, useQPBOC,
     * isECTransaction and procCode.
     */
    private int transType;
    /**
     * Derived category. Most branches below test for 1 (EC limit and EC activation checks, action
     * analysis type 0) or 2 (balance limit, script rules in onlineDataProcess). Categories 3 and 4
     * skip amount entry, and category 4 ends at cardholder verification.
     */
    private int transCategory = 1;
    /**
     * One-based position of the chosen application in the kernel's own candidate list, as
     * finalSelect and getProcOption expect; 0 means indexOf did not find the candidate.
     */
    private int appNo;
    private String procCode;
    /**
     * Result map exposed by getTransData; each step adds card number, track 2, expiry, serial,
     * balance, date and CVM entries as it learns them.
     */
    private ICTransactionData icTransactionData = new ICTransactionData();
    private String track2;
    private String pan;

    /**
     * Tag lists sent to getVISAEMVTag by getARQCTLV, the O list with mode 2 and the M list with
     * mode 1. The constructor seeds the O list and leaves the M list empty, so only O is queried
     * by default.
     */
    private List<String> tagOList = new ArrayList<>();
    private List<String> tagMList = new ArrayList<>();
    private int cardType;
    private String merchantName;
    private String merchantId;
    private String terminalId;
    private int otherAmount;
    private String expiredDate;
    /**
     * Every handler callback and result notification is posted through this by runOnUi, never
     * called directly from the worker thread.
     */
    private PausableHandler uiHandler = new PausableHandler();
    private PBOCTransactionHandler handler;
    private boolean isSupportPBOCFirst;
    private boolean needDDAForSimpleProcess;
    private boolean outputLog;
    /**
     * Application chosen during selection. isPurelyEC, loadCAPKey, getCardOrg, getResultTLV and
     * the Paypass path dereference it, so they need a completed selection.
     */
    private CandidateAppInfo candidateAppInfo;
    /**
     * Value of tag 91 from the last host response handed to onlineDataProcess. getResultTLV uses
     * its first 16 hex characters when the TVR bit 0x40 in byte index 4 is set, so it must hold at
     * least that many.
     */
    private String arpcErrTAG91;

    private byte[] defaultDDOL = new byte[] {};
    /**
     * Blocks a second delayed post in startQPBOCSaleInBackground(int). Only abort sets it, to the
     * negation of abortQPBOC's result, and notifyError clears it again.
     */
    private boolean isQPBOCStarted = false;
    /**
     * isQPBOCForceOnline feeds the contactless forceOnline parameter, the online bit in
     * initApplication and the epGACProcess mode. isPBOCForceOnline sets the online bit only for
     * contact cards.
     */
    private boolean isQPBOCForceOnline = false;
    private boolean isPBOCForceOnline = false;
    /**
     * Terminal capabilities last sent to the kernel. getResultTLV and generateARQCTLV echo them,
     * and generateARQCTLV falls back to them when the kernel has no value.
     */
    private byte[] currentTmCap;
    private boolean needCDCVM = false;
    private boolean isSupportEC;
    /**
     * Last balance parsed by readECBalance or readDoubleBalance. actionAnalysis compares the
     * amount with it to choose between errors 22 and 21.
     */
    private long ecBalance;
    private boolean supportGM = false;
    /**
     * Parameters of the selected AID, taken from AidParameterManager. The selection handlers and
     * initPaypassApplication store a clone, while the background onFinish stores the found object
     * itself.
     */
    private AidParameter aidParam;
    private boolean needCheckRFLimit = true;
    private boolean isQPBOCCard;
    /**
     * Raw card data read by get9F5ATAG during startApplication; getARQCTLV appends it when
     * non-null. It is not reset between transactions.
     */
    private byte[] tag9F5A;
    private AppInitData appInitData;
    /**
     * True while the kernel-driven contactless flow owns the transaction. abort then cancels
     * through abortQPBOC instead of quitting the worker looper, and readQPBOCPin resumes without
     * the worker thread. start() clears it.
     */
    private boolean useInnerQPBOC;
    private boolean isECTransaction;
    private boolean hasScriptResult;
    private String scriptResult;
    private boolean isScriptError;
    /**
     * Cryptogram bytes pulled from the TLV built by getARQCTLV; getResultTLV appends them when
     * set.
     */
    private byte[] arqc;
    private boolean isECCard;
    /**
     * Set by abort when the worker thread exists but has not created its looper yet, so that
     * thread returns before starting the transaction.
     */
    private boolean isAbort;
    /**
     * Worker looper and its handler. runOnWorkThread posts to threadHandler, so it only works
     * after the thread created in start() has prepared them; abort quits the looper and sets it to
     * null.
     */
    private Looper looper;
    private Handler threadHandler;
    private Thread workThread;
    /**
     * Filled by epAppSelect. The other selection call never sets it, so it keeps its earlier value
     * in that case.
     */
    private EMVL2.KernID kernId = new EMVL2.KernID();

    /**
     * Posted with a delay by startQPBOCSaleInBackground(int) and removed again by abort while it
     * is still pending.
     */
    private Runnable innerQPBOCRunable = new Runnable() {
        @Override
        public void run() {
            startQPBOCSaleInBackground();
        }
    };

    /**
     * Default sequence run on the worker thread. Each step receives the rest of the chain and
     * either runs it or ends the transaction with a notify call, so the innermost empty step is
     * never reached: actionAnalysis always finishes by notifying. Subclasses can replace this
     * sequence through setTransTemplate.
     */
    private Runnable transTemplate = new Runnable() {
        @Override
        public void run() {
            // Its return value is ignored; initTransaction always returns 0, and a failing
            // initTerminalFixData is only logged.
            initTransaction();
            startAppSelection(new NextOperation() {
                @Override
                public void run() {
                    requireAmount(new NextOperation() {
                        @Override
                        public void run() {
                            startApplication(null, new NextOperation() {
                                @Override
                                public void run() {
                                    readAppData(new NextOperation() {
                                        @Override
                                        public void run() {
                                            offlineDataAuth(new NextOperation() {
                                                @Override
                                                public void run() {
                                                    processRestrictAndTerminalRisk(new NextOperation() {
                                                        @Override
                                                        public void run() {
                                                            cardHolderValidate(new NextOperation() {
                                                                @Override
                                                                public void run() {
                                                                    actionAnalysis(new NextOperation() {
                                                                        @Override
                                                                        public void run() {
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
    };

    /**
     * Installs the default tag order for the O list that getARQCTLV sends to the kernel; callers
     * can replace it with assignTagO or add an M list with assignTagM.
     */
    public UnionPayPBOCTransaction() {
        assignTagO("", "", "", "", "", "95", "", "", "", "", "82", "", "",
                "", "", "", "84", "", "");
    }

    @Override
    public boolean hasScriptResult() {
        return hasScriptResult;
    }

    @Override
    public boolean isECTransaction() {
        return isECTransaction;
    }

    @Override
    public CandidateAppInfo getCandidateAppInfo() {
        return candidateAppInfo;
    }

    @Override
    public void setTransactionHandler(PBOCTransactionHandler handler) {
        this.handler = handler;
    }

    /**
     * Prefix test on the first bytes. An AID shorter than the head returns false before subBytes
     * is reached; a null AID throws NullPointerException.
     */
    public boolean isUnionPayAid(byte[] aid) {
        return (UNIONPAY_AID_HEAD.length <= aid.length
                && Arrays.equals(BytesUtil.subBytes(aid, 0, UNIONPAY_AID_HEAD.length), UNIONPAY_AID_HEAD));
    }

    /**
     * Replaces the whole list. A null tag throws IllegalArgumentException after the list has
     * already been cleared and partly refilled, so the tags before it stay in place.
     */
    public void assignTagO(String... tags) {
        tagOList.clear();
        for (String tag : tags) {
            if (tag == null) {
                throw new IllegalArgumentException();
            }
            tagOList.add(tag);
        }
    }

    /**
     * Same contract as assignTagO for the M list; an empty call disables the M query in
     * getARQCTLV.
     */
    public void assignTagM(String... tags) {
        tagMList.clear();
        for (String tag : tags) {
            if (tag == null) {
                throw new IllegalArgumentException();
            }
            tagMList.add(tag);
        }
    }

    @Override
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    @Override
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    @Override
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public boolean isSupportPBOCFirst() {
        return isSupportPBOCFirst;
    }

    @Override
    public void setSupportPBOCFirst(boolean isSupportPBOCFirst) {
        this.isSupportPBOCFirst = isSupportPBOCFirst;
    }

    public boolean isNeedDDA() {
        return needDDAForSimpleProcess;
    }

    public void setNeedDDA(boolean needDDAForSimpleProcess) {
        this.needDDAForSimpleProcess = needDDAForSimpleProcess;
    }

    @Override
    public void setSkipSriptErrorCheck(boolean skipSriptErrorCheck) {
    }

    @Override
    public boolean isScriptError() {
        return isScriptError;
    }

    @Override
    public RFCpuCardDriver getCardDriver() {
        return cardDriver;
    }

    @Override
    public PausableHandler getUIHandler() {
        return uiHandler;
    }

    @Override
    public void setCheckBalanceLimitEnabled(boolean enabled) {
        checkBalanceLimitEnabled = enabled;
    }

    /**
     * Reads a tag straight from the card through the kernel; returns null whenever the kernel does
     * not return 0.
     */
    @Override
    public byte[] getDataFromCard(String tag) {
        BytesBuffer data = new BytesBuffer();
        if (emvLevel2.getDataFromCard(tag, data) == 0) {
            return data.getData();
        }
        return null;
    }

    /**
     * Reads a tag from the kernel's application data; returns null whenever the kernel does not
     * return 0.
     */
    @Override
    public byte[] getAppData(String tag) {
        BytesBuffer data = new BytesBuffer();
        if (emvLevel2.getAppData(tag, data) == 0) {
            return data.getData();
        }
        return null;
    }

    @Override
    public void setQPBOCForceOnline(boolean forceOnline) {
        isQPBOCForceOnline = forceOnline;
    }

    @Override
    public void setPBOCForceOnline(boolean forceOnline) {
        isPBOCForceOnline = forceOnline;
    }

    @Override
    public void setTransAmount(int transAmount) {
        this.transAmount = transAmount;
    }

    public int getTransAmount() {
        return transAmount;
    }

    public void setSelectAPPNo(int appNo) {
        this.appNo = appNo;
    }

    public int getSelectAPPNo() {
        return appNo;
    }

    @Override
    public void setTransactionTime(String transTime) {
        this.transTime = transTime;
    }

    public String getTransactionTime() {
        return transTime;
    }

    @Override
    public int getTransType() {
        return transType;
    }

    /**
     * Also turns on EC support, so setECParam can keep the EC indicator on in category 1. A later
     * setTransType call clears isECTransaction again.
     */
    @Override
    public void setOnlySupportEC() {
        isECTransaction = true;
        setSupportEC(true);
    }

    @Override
    public int getTransCategory() {
        return transCategory;
    }

    public boolean isSupportEC() {
        return isSupportEC;
    }

    @Override
    public void setSupportEC(boolean isSupportEC) {
        this.isSupportEC = isSupportEC;
    }

    public boolean isNeedCDCVM() {
        return needCDCVM;
    }

    @Override
    public void setNeedCDCVM(boolean needCDCVM) {
        this.needCDCVM = needCDCVM;
    }

    @Override
    public void setNeedCheckRFLimit(boolean needCheckRFLimit) {
        this.needCheckRFLimit = needCheckRFLimit;
    }

    public boolean isSupportGM() {
        return supportGM;
    }

    @Override
    public void setSupportGM(boolean supportGM) {
        this.supportGM = supportGM;
    }

    @Override
    public void setOutputEmvLog(boolean outputLog) {
        this.outputLog = outputLog;
    }

    @Override
    public int getCardType() {
        return cardType;
    }

    @Override
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getOtherAmount() {
        return otherAmount;
    }

    public void setOtherAmount(int otherAmount) {
        this.otherAmount = otherAmount;
    }

    @Override
    public String getTransData(String key) {
        return icTransactionData.get(key);
    }

    @Override
    public boolean isUseQPBOC() {
        return useQPBOC;
    }

    @Override
    public boolean isUseInnerQPBOC() {
        return useInnerQPBOC;
    }

    @Override
    public void setUseQPBOC(boolean useQPBOC) {
        this.useQPBOC = useQPBOC;
    }

    public String getProcCode() {
        return procCode;
    }

    @Override
    public void setProcCode(String procCode) {
        this.procCode = procCode;
    }

    /**
     * True for category 4 (type 11) and for type 12. requireAmount then skips the amount prompt,
     * and readAppData finishes after the card details are confirmed.
     */
    @Override
    public boolean isSimpleProcess() {
        return (getTransCategory() == 4 || getTransType() == 12);
    }

    /**
     * isECTransaction is cleared first, and types missing from the switch keep the earlier
     * category. Cases 13, 1 and 9 run on into each other: type 13 sets useQPBOC, procCode "31" and
     * category 3, type 1 sets procCode "31" and category 3, and type 9 only sets category 3.
     * Nothing here clears useQPBOC.
     */
    @Override
    public void setTransType(int transType) {
        this.transType = transType;
        isECTransaction = false;
        switch (transType) {
        case 13:
            setUseQPBOC(true);
        case 1:
            setProcCode("31");
        case 9:
            transCategory = 3;
            break;
        case 2:
        case 7:
            transCategory = 1;
            break;
        case 3:
        case 4:
        case 5:
        case 6:
            transCategory = 2;
            break;
        case 8:
            // Type 8 is the contactless EC sale used by startQPBOCSale and by every startQPBOC
            // callback. It forces the QPBOC flag and EC, and setting it wipes the category a
            // caller set earlier.
            setUseQPBOC(true);
            isECTransaction = true;
            transCategory = 1;
            break;
        case 10:
            transCategory = 5;
            break;
        case 11:
            transCategory = 4;
            break;
        case 12:
            transCategory = 3;
            setProcCode("00");
            break;
        default:
            break;
        }
    }

    /**
     * True once start() has ever created a worker thread, because nothing here sets workThread
     * back to null, or while the background contactless flow is marked active.
     */
    @Override
    public boolean isStartBefore() {
        return ((workThread != null) || useInnerQPBOC);
    }

    /**
     * Card type 1 is the value for which the RF limit and contactless fixed-data branches in
     * initApplication apply.
     */
    @Override
    public void startQPBOCSale() {
        setSupportEC(true);
        setTransType(8);
        start(1);
    }

    /**
     * useInnerQPBOC is set before the delayed post, so an abort during the delay finds and removes
     * innerQPBOCRunable. Nothing is posted while an earlier abortQPBOC failure leaves
     * isQPBOCStarted true.
     */
    @Override
    public void startQPBOCSaleInBackground(int delay) {
        if (!isQPBOCStarted) {
            useInnerQPBOC = true;
            runOnUi(innerQPBOCRunable, delay);
        }
    }

    /**
     * AIDs without their own DDOL fall back to the shared default.
     */
    private byte[] getDDOL(AidParameter aidParameter) {
        return aidParameter.getDDOL() == null ? defaultDDOL : aidParameter.getDDOL();
    }

    /**
     * Builds one QPBOCData holding all stored AIDs, all public keys and the merchant and terminal
     * fields, then lets the kernel run the whole contactless transaction. The listener maps
     * failures to error codes. onFinish copies card data into this object and passes results 96 to
     * 99 to handleQPBOCResult. This runs on the thread that dispatches uiHandler, not on the
     * worker thread.
     */
    @Override
    public void startQPBOCSaleInBackground() {
        useInnerQPBOC = true;
        cardType = 1;
        emvLevel2.setKernelOption(7, 1);
        EmvConfig.init();
        final EMVL2.QPBOCData qPBOCData = new EMVL2.QPBOCData();
        qPBOCData.setAmount(getTransAmount());
        qPBOCData.setKernKind(68);
        qPBOCData.setLogMode(32);
        qPBOCData.setTerminalFixData(EmvConfig.getTerminalFixData());
        // The AIDs in the order of the kernel's app params, which the kernel's app index counts.
        final List<byte[]> qpbocAids = new ArrayList<>();

        // Each accepted AID is added to qPBOCData and to qpbocAids in the same step, so the
        // kernel's app index in onFinish can be looked up in qpbocAids. Returning true continues
        // the iteration.
        AidParameterManager.getInstance().foreach(new BaseParameterManager.EachHandler<AidParameter>() {
            public boolean handle(AidParameter aidParameter) {
                if (MASTER_NOT_SUPPORT_AID.length == aidParameter.getAID().length
                        && Arrays.equals(MASTER_NOT_SUPPORT_AID, aidParameter.getAID())) {
                    Log.w(TAG, "/// startQPBOCSaleInBackground | masterCard aid = A0000000043060, not support");
                } else {

                    EMVL2.QPBOCData.AppParam param = new EMVL2.QPBOCData.AppParam();
                    param.setAid(aidParameter.getAID());
                    param.setPartSelect(aidParameter.getPartSelect());
                    param.setDdol(getDDOL(aidParameter));
                    param.setAppVerNo(aidParameter.getAppVerNo());
                    param.setPercent(aidParameter.getPercent());
                    // Lmt and FloorLmt are read as binary integers, while the RF and EC limits are
                    // decimal text parsed by convertAmount; that function caps values outside the
                    // int range at Integer.MAX_VALUE, so the int casts cannot wrap.
                    param.setLmt(BytesUtil.bytesToInt(aidParameter.getLmt()));
                    param.setMaxPercent(aidParameter.getMaxPercent());
                    param.setTac_Default(aidParameter.getTACDefault());
                    param.setTac_Denial(aidParameter.getTACDenial());
                    param.setTac_Online(aidParameter.getTACOnline());
                    param.setTdol(BytesUtil.hexString2Bytes(""));
                    param.setTmType(EmvConfig.getTerminalConfig().getTmType());
                    param.setRfLimt((int) convertAmount(aidParameter.getRfLimt()));
                    param.setRfCVMLimt((int) convertAmount(aidParameter.getRfCVMLimt()));
                    param.setRfFloorLmt((int) convertAmount(aidParameter.getRfFloorLmt()));
                    param.setFloorLmt(BytesUtil.bytesToInt(aidParameter.getFloorLmt()));
                    param.setEcflag(aidParameter.getEcflag());
                    param.setEcLimt((int) convertAmount(aidParameter.getEcLimt()));
                    // Only the first byte of the AID's capability setting is passed on; a null
                    // value leaves the kernel's default in place.
                    if (aidParameter.getTmCap() != null) {
                        param.setTmCap(aidParameter.getTmCap()[0]);
                    }
                    if (aidParameter.getTmCapAd() != null) {
                        param.setTmCapAd(aidParameter.getTmCapAd());
                    }
                    Log.e(TAG, "startQPBOCSaleInBackground | isQPBOCForceOnline = " + isQPBOCForceOnline
                            + ", isSupportEC = " + isSupportEC());
                    // Online is forced when the caller asked for it or when EC is not supported.
                    // For example, isQPBOCForceOnline false with isSupportEC false still gives
                    // true.
                    param.setForceOnline(isQPBOCForceOnline || !isSupportEC());
                    if (isNeedCDCVM()) {
                        param.setFlagFor9F66(BytesUtil.hexString2Bytes(""));
                    }

                    qPBOCData.addAppParam(param);
                    qpbocAids.add(aidParameter.getAID());
                }
                return true;
            }
        });

        // A null merchant or terminal field is sent as an empty string.
        if (getMerchantId() != null) {
            qPBOCData.setMerchantId(getMerchantId());
        } else {
            qPBOCData.setMerchantId("");
        }

        if (getMerchantName() != null) {
            qPBOCData.setMerchantName(getMerchantName());
        } else {
            qPBOCData.setMerchantName("");
        }

        if (getTerminalId() != null) {
            qPBOCData.setTerminalId(getTerminalId());
        } else {
            qPBOCData.setTerminalId("");
        }

        // procCode must already hold decimal digits. setTransType sets it for types 1, 12 and 13,
        // and startQPBOCSimple sets "20"; a null or non-numeric value throws NumberFormatException
        // here.
        qPBOCData.setProcCode(Integer.parseInt(procCode));
        qPBOCData.setTerminalTransactionCategoryCode(82);
        qPBOCData.setRiskManageCheckFlag(2);
        qPBOCData.setSupportEC(isSupportEC);
        qPBOCData.setSupportGM(isSupportGM());

        // Every stored public key is handed over without any RID filter; returning true continues
        // the iteration.
        PublicKeyParameterManager.getInstance().foreach(new BaseParameterManager.EachHandler<PublicKeyInfo>() {

            public boolean handle(PublicKeyInfo keyInfo) {
                qPBOCData.addKeyInfo(keyInfo);

                return true;
            }
        });

        // GM keys are added only when GM support is on, matching the supportGM flag set on
        // qPBOCData above.
        if (isSupportGM()) {
            GMPublicKeyParameterManager.getInstance().foreach(new BaseParameterManager.EachHandler<GMPublicKeyInfo>() {

                public boolean handle(GMPublicKeyInfo keyInfo) {
                    qPBOCData.addPublicKeyGM(keyInfo);
                    return true;
                }
            });
        }

        qPBOCData.setTerminalCap(getDefaultTmCap());

        // Each failure callback sets transType back to 8, keeps the card driver for getCardDriver,
        // and reports the kernel code translated by convertResult.
        emvLevel2.startQPBOC(qPBOCData, new EMVL2.QPBOCProcessListener() {
            // The kernel service itself stopped; this is reported as error 11 with a fixed
            // description.
            public void onCrash() {
                setTransType(8);
                notifyError(11, "DEVICE SERVICE CRASH");
                Log.e(TAG, "");
            }

            public void onTransactionInitFail(int result, RFCpuCardDriver rfCpuCardDriver) {
                setTransType(8);
                cardDriver = rfCpuCardDriver;
                notifyError(convertResult(result));
                Log.e(TAG, "startQPBOC | onTransactionInitFail | error = " + result);
            }

            public void onOfflineAuthFail(int result, RFCpuCardDriver rfCpuCardDriver) {
                setTransType(8);
                cardDriver = rfCpuCardDriver;
                notifyError(convertResult(result));
                Log.e(TAG, "startQPBOC | onOfflineAuthFail | error = " + result);
            }

            public void onCardPassFail(int result, RFCpuCardDriver rfCpuCardDriver) {
                setTransType(8);
                cardDriver = rfCpuCardDriver;
                notifyError(convertResult(result));
                Log.e(TAG, "startQPBOC | onCardPassFail | error = " + result);
            }

            public void onAppStartFail(int result, RFCpuCardDriver rfCpuCardDriver) {
                setTransType(8);
                cardDriver = rfCpuCardDriver;
                notifyError(convertResult(result));
                Log.e(TAG, "startQPBOC | onAppStartFail | error = " + result);
            }

            public void onAppSelectFail(int result, RFCpuCardDriver rfCpuCardDriver) {
                setTransType(8);
                cardDriver = rfCpuCardDriver;
                notifyError(convertResult(result));
                Log.e(TAG, "startQPBOC | onAppSelectFail | error = " + result);
            }

            public void onAppDataReadFail(int result, RFCpuCardDriver rfCpuCardDriver) {
                setTransType(8);
                cardDriver = rfCpuCardDriver;
                notifyError(convertResult(result));
                Log.e(TAG, "startQPBOC | onAppDataReadFail | error = " + result);
            }

            public void onActivateFail(int result, RFCpuCardDriver rfCpuCardDriver) {
                setTransType(8);
                cardDriver = rfCpuCardDriver;
                notifyError(convertResult(result));
                Log.e(TAG, "startQPBOC | onActivateFail | error = " + result);
            }

            // Copies the kernel's card data into this object before the result code is examined,
            // so even failing results leave BALANCE, PAN, track 2 and dates readable through
            // getTransData.
            public void onFinish(int result, EMVL2.QPBOCResultData qPBOCResultData) {
                Log.e(TAG, "startQPBOC | onFinish | result = " + result);
                setTransType(8);
                if (qPBOCResultData != null) {
                    icTransactionData.put("BALANCE", qPBOCResultData.getBalance());
                    // The app index is zero-based and appNo is one-based: index 0 gives appNo 1
                    // and the AID in qpbocAids.get(0). An index of -1 gives appNo 0, and aidParam
                    // is then not looked up.
                    appNo = qPBOCResultData.getAppIndex() + 1;
                    if (appNo > 0) {
                        aidParam = AidParameterManager.getInstance().find(qpbocAids.get(qPBOCResultData.getAppIndex()));
                    }

                    candidateAppInfo = qPBOCResultData.getCandidateAppInfo();
                    icTransactionData.put("CARD_ORG", getCardOrg());
                    // Strips trailing F padding from the kernel's PAN; a null PAN passes through
                    // unchanged.
                    pan = filterPaddingChar(qPBOCResultData.getPan());
                    track2 = qPBOCResultData.getTrack2();
                    expiredDate = qPBOCResultData.getExpiredDate();
                    currentTmCap = getDefaultTmCap();
                    // An empty track 2 is read again through readCardInfoForQPBOC, which also
                    // overwrites pan and expiredDate from the fresh track 2.
                    if (track2.isEmpty()) {
                        readCardInfoForQPBOC();
                    }

                    // A track 2 made only of digits has no separator and yields null here, which
                    // ends the transaction with error 11.
                    String panFromTrack2 = getPanFromTrack2(track2);
                    if (panFromTrack2 == null) {
                        notifyError(11);
                        return;
                    }
                    // The PAN from track 2 is used only when the kernel returned no PAN of its
                    // own.
                    if (pan.isEmpty()) {
                        pan = panFromTrack2;
                    }

                    // A PAN that CardBinManager.hasCard reports ends the transaction with error 24
                    // before anything else is stored.
                    if (CardBinManager.getInstance().hasCard(pan)) {
                        notifyError(24);
                        return;
                    }

                    // Both formatters use the kernel's transaction time, so DATE and TIME describe
                    // the same moment.
                    SimpleDateFormat sdf;
                    sdf = new SimpleDateFormat("");
                    icTransactionData.put("DATE", sdf.format(qPBOCResultData.getDateTime()));
                    sdf = new SimpleDateFormat("");
                    icTransactionData.put("TIME", sdf.format(qPBOCResultData.getDateTime()));
                    icTransactionData.put("CARD_SN", qPBOCResultData.getCardSn());
                    icTransactionData.put("", pan);
                    icTransactionData.put("EXPIRED_DATE", expiredDate);
                    icTransactionData.put("TRACK2", track2);
                    // Fills a missing label or APN from the kernel before they are hex-encoded
                    // into the map.
                    checkCandidateAppInfo();
                    icTransactionData.put("APP_LABEL", BytesUtil.bytes2HexString(candidateAppInfo.getAppLabel()));
                    icTransactionData.put("", BytesUtil.bytes2HexString(candidateAppInfo.getAPN()));
                }
                // For results 96 to 99 handleQPBOCResult always returns true and has already
                // notified, so nothing else is reported here; every other code goes through
                // convertResult.
                switch (result) {
                case 96:
                case 97:
                case 98:
                case 99:
                    handleQPBOCResult(result);
                    break;
                default:
                    Log.e(TAG, "startQPBOC | onFinish | error = " + result);
                    notifyError(convertResult(result));
                    break;
                }
            }

            // Translates kernel codes into this service's error codes; codes not listed pass
            // through unchanged. For example 67 becomes 25, 65283 becomes 206, and 500 stays 500.
            // For 65291 the EC balance is read before returning 203.
            private int convertResult(int result) {
                int newResult = result;
                switch (result) {
                case 67:
                    newResult = 25;
                    break;
                case 68:
                    newResult = 14;
                    break;
                case 143:
                case 65282:
                    newResult = 11;
                    break;
                case 162:
                case 167:
                    newResult = 60;
                    break;
                case 164:
                    newResult = 26;
                    break;
                case 65281:
                    newResult = 207;
                    break;
                case 65283:
                    newResult = 206;
                    break;
                case 65284:
                    newResult = 23;
                    break;
                case 65285:
                    newResult = 15;
                    break;
                case 65286:
                    newResult = 16;
                    break;
                case 65287:
                    newResult = 17;
                    break;
                case 65288:
                    newResult = 18;
                    break;
                case 65289:
                    newResult = 22;
                    break;
                case 65290:
                    newResult = 13;
                    break;
                case 65291:
                    readECBalance();
                    newResult = 203;
                    break;
                default:
                    break;
                }
                return newResult;
            }
        });
    }

    /**
     * Type 13 sets useQPBOC, procCode "31" and category 3 before the standard template runs for
     * card type 1.
     */
    @Override
    public void startQPBOCQuery() {
        setTransType(13);
        start(1);
    }

    /**
     * Keeps the current transType and category; it only sets the QPBOC flag and procCode "20"
     * before starting the standard template.
     */
    @Override
    public void startQPBOCSimple() {
        setUseQPBOC(true);
        setProcCode("20");
        start(1);
    }

    /**
     * useInnerQPBOC is cleared so abort takes the worker-looper path. When a worker thread already
     * exists, the template is posted only while its looper is non-null; every notify call nulls it
     * through abort.
     */
    @Override
    public void start(int cardType) {
        useInnerQPBOC = false;
        if (workThread != null) {
            // Locks the thread object, which is the same monitor the thread's run() holds while it
            // prepares the looper, so start and abort see looper and isAbort consistently.
            synchronized (workThread) {
                if (looper != null) {
                    setCardType(cardType);
                    runOnWorkThread(transTemplate);
                }
            }
        } else {
            setCardType(cardType);
            workThread = new Thread() {
                @Override
                public void run() {
                    synchronized (this) {
                        // abort ran before the looper existed: the thread exits without preparing
                        // a looper, so looper stays null.
                        if (isAbort) {
                            return;
                        }
                        Looper.prepare();
                        looper = Looper.myLooper();
                        threadHandler = new Handler(looper);
                        runOnWorkThread(transTemplate);
                    }
                    // Runs after the synchronized block, so the monitor is released and abort can
                    // take it to quit this loop.
                    Looper.loop();
                }
            };
            workThread.start();
        }
    }

    /**
     * Lets subclasses run a different sequence of the protected steps on the same worker thread.
     */
    protected void setTransTemplate(Runnable transTemplate) {
        this.transTemplate = transTemplate;
    }

    /**
     * Resets the per-card flags and reloads the kernel's AID list before every template run. Card
     * type 0 selects kernel kind 0 and any other type selects 68.
     */
    public int initTransaction() {
        EmvConfig.init();
        int ret = emvLevel2.initTerminalFixData(EmvConfig.getTerminalFixData());
        if (ret != 0) {
            Log.e(TAG, "initTerminalFixData Ret=" + ret);
        }
        if (getCardType() == 0) {
            emvLevel2.setKernKind(0);
        } else {
            emvLevel2.setKernKind(68);
        }
        emvLevel2.setDebugShow(32);
        isECCard = false;
        isQPBOCCard = false;
        loadAllAIDInfo();
        return 0;
    }


    /**
     * Clears the kernel's AID list and adds every stored AID with its partial-selection flag; for
     * card type 1, MASTER_NOT_SUPPORT_AID is skipped.
     */
    protected void loadAllAIDInfo() {
        emvLevel2.delAllTerminalAIDList();
        AidParameterManager.getInstance().foreach(new BaseParameterManager.EachHandler<AidParameter>() {
            public boolean handle(AidParameter aidParameter) {
                if (getCardType() == 1) {
                    if (MASTER_NOT_SUPPORT_AID.length == aidParameter.getAID().length
                            && Arrays.equals(MASTER_NOT_SUPPORT_AID, aidParameter.getAID())) {
                        Log.w(TAG, "/// loadAllAIDInfo | masterCard aid = A0000000043060, not support");
                        return true;
                    }
                }
                emvLevel2.setAidListItem(aidParameter.getAID(), aidParameter.getPartSelect());
                return true;
            }
        });
    }

    /**
     * Builds the candidate list. Card type 1 uses epAppSelect, which also fills kernId, when
     * supportPaypass accepts the master control version. Codes map in order: 68 to 14, 67 to 25,
     * an empty list on type 8 to 206, and any other non-zero code is reported raw. Otherwise EP
     * candidates are dropped: one remaining candidate is chosen directly, several go to
     * selectUnionPayAppDefault or the handler, and none ends with error 12.
     */
    protected void startAppSelection(final NextOperation next) {
        CardTypeInfo cardTypeInfo = new CardTypeInfo();
        cardTypeInfo.setCardType(getCardType());
        cardTypeInfo.setProtocol(getCardType() == 1 ? 1 : 0);
        final List<CandidateAppInfo> candAppList = new ArrayList<>();
        int ret;
        if (getCardType() == 1) {
            if (supportPaypass(AppInfoUtil.getMasterControlVersion())) {
                ret = emvLevel2.epAppSelect(cardTypeInfo, kernId, candAppList);
                Log.d(TAG, "startAppSelection | KernId = " + kernId.getValue() + ", " + kernId.toString());
                icTransactionData.put("KERNID", kernId.toString());
            } else {
                ret = emvLevel2.startAppSelection(cardTypeInfo, isUseQPBOC() ? 1 : 0, candAppList);
            }
        } else {
            ret = emvLevel2.startAppSelection(cardTypeInfo, isUseQPBOC() ? 1 : 0, candAppList);
        }

        Log.d(TAG, "startAppSelection | cardType = " + getCardType() + "" + ret + ", kernId = " + kernId.getValue());
        for (CandidateAppInfo candidateAppInfo : candAppList) {
            Log.d(TAG, "candAppList | AID = " + ByteUtil.bytes2HexString(candidateAppInfo.getAID()));
        }
        if (ret == 68) {
            notifyError(14);
        } else if (ret == 67) {
            notifyError(25);
        } else if (getTransType() == 8 && candAppList.isEmpty()) {
            notifyError(206);
        } else if (ret != 0) {
            Log.e(TAG, "StartAppSelection Ret=" + ret);
            notifyError(ret);
        } else {
            Log.i("/// startAppSelection | candAppList size = ", "" + candAppList.size());
            final List<CandidateAppInfo> candAppListWithoutEP = filterEPAppInfo(candAppList);
            Log.i("/// startAppSelection | candAppListWithoutEP size = ", "" + candAppListWithoutEP.size());
            // index is one-based into the filtered list, while appNo is recomputed in the
            // unfiltered kernel list. For example, if the EP entry comes first, filtered index 1
            // is position 2 there, so appNo is 2. The work runs on the worker thread because the
            // handler calls select from the UI side.
            final ApplicationSelectionHandler selectionHandler = new ApplicationSelectionHandler() {
                @Override
                public void select(final int index) {
                    runOnWorkThread(new Runnable() {
                        public void run() {
                            candidateAppInfo = candAppListWithoutEP.get(index - 1);
                            appNo = indexOfCandidateAppList(candidateAppInfo, candAppList);
                            aidParam = AidParameterManager.getInstance().find(candidateAppInfo.getAID())
                                    .clone();// 找到AidParam
                            icTransactionData.put("CARD_ORG", getCardOrg());
                            next.run();
                        }
                    });
                }
            };

            // With the QPBOC flag set, several candidates are never offered to the user, and the
            // first filtered one is taken.
            if (candAppListWithoutEP.size() > 1 && !isUseQPBOC()) {
               if(!selectUnionPayAppDefault(candAppList, candAppListWithoutEP, selectionHandler)) {
                    runOnUi(new Runnable() {
                        public void run() {
                            handler.onSelectApplication(candAppListWithoutEP, selectionHandler);
                        }
                    });

                }
            } else if (candAppListWithoutEP.isEmpty()) {
                // No application left once EP entries are removed; error 12 carries its own fixed
                // message instead of getDescription's text.
                notifyError(12, "无对应的AID列表!");
            } else {
                selectionHandler.select(1);
            }
        }
    }

    /**
     * Selects automatically only when exactly one filtered candidate passes isUnionPayAid. With
     * none, or with two or more, it returns false and the caller asks the handler.
     */
    protected boolean selectUnionPayAppDefault(List<CandidateAppInfo> candAppList,
            List<CandidateAppInfo> candAppListWithoutEP, final ApplicationSelectionHandler selectionHandler) {
        int type = getUnionPayAidCount(candAppListWithoutEP);
        if (type == 1) {
            for (CandidateAppInfo applicationInfo : candAppListWithoutEP) {
                if (!isUnionPayAid(applicationInfo.getAID())) {
                    continue;
                }

                // indexOf gives a zero-based position, and adding 1 converts it to the one-based
                // index that select expects.
                selectionHandler.select(candAppListWithoutEP.indexOf(applicationInfo) + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Counts candidates that pass isUnionPayAid; selectUnionPayAppDefault acts only on a count of
     * exactly 1.
     */
    protected int getUnionPayAidCount(List<CandidateAppInfo> applicationInfos) {
        int count = 0;
        for (CandidateAppInfo applicationInfo : applicationInfos) {
            if (isUnionPayAid(applicationInfo.getAID())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts candidates whose AID fails isUnionPayAid.
     */
    protected int getNotUnionPayAidCount(List<CandidateAppInfo> applicationInfos) {
        int count = 0;
        for (CandidateAppInfo applicationInfo : applicationInfos) {
            if (!isUnionPayAid(applicationInfo.getAID())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Prompts only when the amount is 0 and the transaction is neither category 3 nor simple. The
     * handler's finish() resumes the chain on the worker thread, and nothing here reads a new
     * amount, so the handler must call setTransAmount before finish().
     */
    protected void requireAmount(final NextOperation next) {
        if (getTransAmount() == 0) {
            if (getTransCategory() == 3 || isSimpleProcess()) {
                next.run();
            } else {
                runOnUi(new Runnable() {
                    public void run() {
                        handler.requireAmount(new AmountInputHandler() {
                            public void finish() {
                                runOnWorkThread(next);
                            }
                        });
                    }
                });
            }
        } else {
            next.run();
        }
    }

    /**
     * Parameters built by the last initApplication call; resetAppInitData replaces the object on
     * every startApplication pass.
     */
    public AppInitData getAppInitData() {
        return appInitData;
    }

    private void resetAppInitData() {
        appInitData = new AppInitData();
    }

    /**
     * Final selection and processing options. initApplication loads the AID settings, and
     * finalSelect may return more candidates, in which case a pick re-enters this method with the
     * same next. With one application the FCI is checked, EC and balance rules are applied,
     * terminal data is set, getProcOption runs, and its code decides whether next runs.
     */
    protected void startApplication(final StartAppData startAppData, final NextOperation next) {
        // epAppSelect chose the KERNELID_MASTER kernel: the rest of this transaction runs in
        // startPaypassProcess, and the template's next step is never called.
        if (kernId.getValue() == KERNELID_MASTER) {
            startPaypassProcess();
            return;
        }

        resetAppInitData();
        int ret = initApplication(getAppInitData());
        if (ret != 0) {
            // Code 23 from the RF limit check in initApplication is reported as is; any other
            // failure becomes 11.
            if (23 == ret) {
                notifyError(ret);
            }else {
                notifyError(11);
            }
            return;
        }
        if (aidParam == null) {
            notifyError(12);
            return;
        }

        // Sends the GM support flag as "01" or "00" appended to a fixed prefix; a failure is only
        // logged and processing continues.
        String isSupportGMValue =
                new StringBuilder("")
                        .append(isSupportGM() ? "01" : "00")
                        .toString();
        int setDataFailedCode = EMVL2.getInstance().setData(BytesUtil.hexString2Bytes(isSupportGMValue));
        if(setDataFailedCode != 0) {
            Log.w(TAG, String.format("set support sm fail ret=0X%02X", setDataFailedCode));
        }

        final List<CandidateAppInfo> candAppList = new ArrayList<>();
        BytesBuffer fci = new BytesBuffer();
        // getSelectAPPNo returns the one-based appNo chosen earlier; fci receives the card's
        // selection response, which is inspected below.
        ret = emvLevel2.finalSelect(getSelectAPPNo(), candAppList, fci);
        final List<CandidateAppInfo> candAppListWithoutEP = filterEPAppInfo(candAppList);

        switch (ret) {
        case 68:
            notifyError(14);
            break;
        default:
            // The card answered with further candidates. A new pick re-runs startApplication with
            // a null startAppData, so terminal type, capabilities and processing code are sent
            // again.
            if (!candAppListWithoutEP.isEmpty()) {
                final ApplicationSelectionHandler selectionHandler = new ApplicationSelectionHandler() {
                    public void select(final int index) {
                        runOnWorkThread(new Runnable() {
                            public void run() {
                                candidateAppInfo = candAppListWithoutEP.get(index - 1);
                                appNo = indexOfCandidateAppList(candidateAppInfo, candAppList);
                                aidParam = AidParameterManager.getInstance()
                                        .find(candidateAppInfo.getAID()).clone();// 找到AidParam
                                icTransactionData.put("CARD_ORG", getCardOrg());
                                startApplication(null, next);
                            }
                        });
                    }
                };
                if (isUseQPBOC()) {
                    selectionHandler.select(1);
                } else {
                    runOnUi(new Runnable() {
                        public void run() {
                            handler.onSelectApplication(candAppListWithoutEP, selectionHandler);
                        }
                    });
                }
            }else if (ret != 0) {
                if(getTransType() == 12 && isUseQPBOC()&&(fci == null || fci.getData() == null || fci.getData().length == 0)) {
                    notifyError(11);
                    return;
                }
                notifyError(12);
                return;
            } else {
                // Card data for the ARQC TLV is read before the FCI checks; a failed read keeps
                // any earlier tag9F5A.
                get9F5ATAG();

                if (fci.getData() != null) {
                    // isQPBOCCard is true when the FCI holds the bytes 0x9F 0x66. The 0x9F 0x7A
                    // test for isECCard runs only when that fails, so a card with both sequences
                    // keeps isECCard false.
                    isQPBOCCard = fci.contains(new byte[] { (byte) 0x9F, 0x66 });
                    if (!isQPBOCCard) {//没有qpboctag检查下9F7A tag看是不是电子现金卡
                        isECCard = fci.contains(new byte[] { (byte) 0x9F, 0x7A });
                    }
                    // A QPBOC type-12 transaction needs a card that matched the first test;
                    // otherwise it ends with 11.
                    if (isUseQPBOC() && getTransType() == 12 && !isQPBOCCard) {
                        notifyError(11);
                        return;
                    }
                    // The checks apply in order. An EC-only transaction on a card matching neither
                    // test gives 15. Outside category 2, the purely EC AID without EC support
                    // gives 16. Category 1 then checks the EC limit and turns EC on for capable
                    // cards. Category 2 with balance checking enabled, except for type 6, checks
                    // the card's limit.
                    if (isECTransaction && !isECCard && !isQPBOCCard) {
                        notifyError(15);
                        return;
                    } else if (getTransCategory() != 2
                            && (isPurelyEC() && !isSupportEC())) {
                        notifyError(16);
                        return;
                    } else if (getTransCategory() == 1) {
                        if (isECCard && isPurelyEC()) {
                            // The EC limit is exclusive: with a limit of "1000" and an amount of
                            // 1000, 1000 <= 1000 holds and the transaction ends with 17.
                            if (convertAmount(aidParam.getEcLimt()) <= getTransAmount()) {
                                notifyError(17);
                                return;
                            }
                        }
                        // Category 1 marks the transaction as EC for a card matching the first
                        // test, or for a card matching the second when EC is supported; setECParam
                        // below decides whether that holds.
                        if (isQPBOCCard) {
                            isECTransaction = true;
                        } else if (isSupportEC() && isECCard) {
                            isECTransaction = true;
                        }
                    } else if (getTransCategory() == 2
                            && checkBalanceLimitEnabled && getTransType() != 6) {

                        // The limit's hex text is parsed as a decimal number. For example, limit
                        // text "000000100000" parses to 100000, and a balance of 99000 plus an
                        // amount of 2000 gives 101000 > 100000, which ends with error 27. A failed
                        // limit read skips the check.
                        BytesBuffer limit = new BytesBuffer();
                        if (emvLevel2.getDataFromCard("", limit) == 0) {
                            String sLimit = limit.toHexString();
                            icTransactionData.put("BALANCE_LIMIT", sLimit);
                            if (!readECBalance()) {
                                notifyError(11);
                                return;
                            }

                            int transAmo = getTransAmount();

                            if (Integer.parseInt(icTransactionData.get("BALANCE")) + transAmo > Integer.parseInt(sLimit)) {

                                notifyError(27);
                                return;
                            }
                        }
                    }
                    // For categories 1 and 2, EC parameters are sent when the AID is purely EC,
                    // PBOC-first is off, or the type is 8; otherwise EC is switched off. Every
                    // other category always switches EC off.
                    if (getTransCategory() == 1 || getTransCategory() == 2) {
                        if (isPurelyEC() || !isSupportPBOCFirst() || getTransType() == 8) {
                            if (!setECParam()) {
                                notifyError(18);
                                return;
                            }
                        } else {
                            isECTransaction = false;
                        }
                    } else {
                        isECTransaction = false;
                    }

                } else if (isUseQPBOC() && getTransType() == 12) {
                    notifyError(11);
                    return;
                }

                // Repeated after setECParam, because that call can switch EC off or leave it on
                // for a card that matched neither test.
                if (isECTransaction && !isECCard && !isQPBOCCard) {
                    notifyError(15);
                    return;
                }

                // A non-null startAppData comes from the getProcOption reselection below; terminal
                // type, capabilities and processing code were already sent on the earlier pass and
                // are not sent again.
                StartAppData newStartAppData = startAppData == null ? new StartAppData() : startAppData;

                if (startAppData == null) {
                    // Terminal type from the configuration is sent as kernel data; a failure ends
                    // the transaction with 11, as for the two settings that follow.
                    String terminalTypeData = "" + String.format("",
                            EmvConfig.getTerminalConfig().getTmType());
                    ret = emvLevel2.setData(BytesUtil.hexString2Bytes(terminalTypeData));
                    if (ret != 0) {
                        Log.e(TAG, "" + ret);
                        notifyError(11);
                        return;
                    }

                    ret = setEMVData9F33();
                    if (ret != 0) {
                        Log.e(TAG, "" + ret);
                        notifyError(11);
                        return;
                    }

                    String transTypeData = "" + getProcCode();
                    ret = emvLevel2.setData(BytesUtil.hexString2Bytes(transTypeData));
                    if (ret != 0) {
                        Log.e(TAG, "" + ret);
                        notifyError(11);
                        return;
                    }
                    // The first byte of procCode read as hex becomes the transaction type, so "31"
                    // gives 0x31 and "00" gives 0x00.
                    newStartAppData.setTransType(BytesUtil.hexString2Bytes(getProcCode())[0]);
                    newStartAppData.setAuthAmount(getTransAmount());
                    newStartAppData.setOtherAmount(getOtherAmount());
                }
                // Date and time come from the same Date so the two fields agree; transTime becomes
                // their concatenation, and DATE is also stored for getResultTLV.
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("");
                String dateStr = new String(format.format(date));
                String dateData = format.format(date);
                icTransactionData.put("DATE", dateData);
                newStartAppData.setDate(BytesUtil.hexString2Bytes(dateData));

                format = new SimpleDateFormat("");
                String timeStr = new String(format.format(date));
                newStartAppData.setTime(BytesUtil.hexString2Bytes(format.format(date)));
                setTransactionTime(dateStr + timeStr);
                // The list is cleared before getProcOption so it holds only candidates returned by
                // this call.
                candAppList.clear();
                ret = emvLevel2.getProcOption(appNo, newStartAppData, candAppList);
                Log.d(TAG, "/// startApplication | emvLevel2.getProcOption ret = " + ret);
                // For type 1, results 0, 97 and 98 go to quitOnCheckECBalance, which finishes the
                // transaction once track 2 is read. For every other type that call returns false,
                // and the code falls to the final else branch.
                if ((ret == 0 || ret == 98 || ret == 97)
                        && quitOnCheckECBalance()) {
                    return;
                } else if (ret == 67) {
                    Log.w(TAG, "/// startApplication | card blocked");
                    notifyError(25);
                }else if(ret == 211 && (kernId.getValue() == KERNELID_VISA ||kernId.getValue() == KERNELID_MASTER)) {
                    notifyError(150);
                    return;
                }
                else {
                    Log.d(TAG, " get proc option = " +String.format("", ret));
                    final List<CandidateAppInfo> candAppListWithoutEP2 = filterEPAppInfo(candAppList);
                    Log.d(TAG, "/// startApplication | candAppListWithoutEP2 size = " + candAppListWithoutEP2.size());
                    // Processing options returned further candidates. A pick re-enters
                    // startApplication with the same StartAppData, so the amount and dates already
                    // built are reused.
                    if (!candAppListWithoutEP2.isEmpty()) {
                        final StartAppData appData = newStartAppData;
                        final ApplicationSelectionHandler selectionHandler = new ApplicationSelectionHandler() {
                            public void select(final int index) {
                                runOnWorkThread(new Runnable() {
                                    public void run() {
                                        candidateAppInfo = candAppListWithoutEP2.get(index - 1);
                                        appNo = indexOfCandidateAppList(candidateAppInfo, candAppList);
                                        aidParam = AidParameterManager.getInstance()
                                                .find(candidateAppInfo.getAID()).clone();// 找到AidParam
                                        icTransactionData.put("CARD_ORG", getCardOrg());
                                        startApplication(appData, next);
                                    }
                                });
                            }
                        };
                        if (isUseQPBOC()) {
                            Log.d(TAG, "/// startApplication | isUseQPBOC");
                            selectionHandler.select(1);
                        } else {
                            runOnUi(new Runnable() {
                                public void run() {
                                    handler.onSelectApplication(candAppListWithoutEP2, selectionHandler);
                                }
                            });
                        }
                    } else if (ret != 0 && ret != 97 && ret != 98) {
                        if (ret == 96 && (getTransType() != 12 || !isUseQPBOC())) {
                            readECBalance();
                            notifyError(203);
                        } else if (ret == 70) {
                            notifyError(12);
                        } else if (!handleQPBOCResult(ret)) {
                            notifyError(11);
                        }
                    } else if (ret == 98) {
                        readAppData(new NextOperation() {
                            @Override
                            public void run() {
                                handleQPBOCResult(98);
                            }
                        });
                    } else {
                        BytesBuffer name = new BytesBuffer();
                        if (emvLevel2.getAppData("", name) == 0)
                            candidateAppInfo.setAPN(name.getData());
                        if (emvLevel2.getAppData("", name) == 0) {
                            candidateAppInfo.setAppLabel(name.getData());
                        }

                        if (getTransCategory() == 2 && getCardType() == 1) {
                            emvLevel2.setKernKind(64);
                        }
                        next.run();
                    }
                }
            }
        }
    }

    /**
     * Copies the selected AID's settings into appInitData and ORs the contactless or contact flags
     * into a fixed-data string before calling initApplicationInfo. Returns 11 when no AID is
     * selected, 23 when the RF limit blocks the amount, and otherwise the kernel's result.
     */
    protected int initApplication(AppInitData appInitData) {
        int ret = 11;
        if (aidParam != null) {
            appInitData.setDDOL(getDDOL(aidParam));
            appInitData.setAppVersion(aidParam.getAppVerNo());
            appInitData.setPercent(aidParam.getPercent());
            // The binary limit is converted into its decimal digits and sent as GBK text, the same
            // format the contact floor limit uses below.
            appInitData.setLmt(gbk(String.valueOf(BytesUtil.bytesToInt(aidParam.getLmt()))));
            appInitData.setMaxPercent(aidParam.getMaxPercent());
            appInitData.setTACDefault(aidParam.getTACDefault());
            appInitData.setTACDenial(aidParam.getTACDenial());
            appInitData.setTACOnline(aidParam.getTACOnline());
            appInitData.setTDOL(BytesUtil.hexString2Bytes(""));
            appInitData.setTransactionCategoryCode((byte) 82);
            appInitData.setRiskManageCheckFlag((byte) 2);

            if (getMerchantId() != null) {
                appInitData.setMerchantID(gbk(getMerchantId()));
            }
            if (getMerchantName() != null) {
                appInitData.setMerchantNameAndLocation(gbk(getMerchantName()));
            }

            if (getTerminalId() != null) {
                appInitData.setTerminalID(gbk(getTerminalId()));
            }
            if (getCardType() == 1) {
                // The RF transaction limit applies only to types 7 and 8, and only while
                // needCheckRFLimit is on. The amount must stay below it: a limit of 10000 with an
                // amount of 10000 returns 23.
                if (needCheckRFLimit && (getTransType() == 7 || getTransType() == 8)
                        && convertAmount(aidParam.getRfLimt()) <= getTransAmount()) {
                    return 23;
                }
                if (!isUseQPBOC()) {
                    // coff is true at or above the CVM limit, while loff is true only strictly
                    // above the floor limit. With a floor of 5000, an amount of 5000 leaves loff
                    // false and 5001 sets it; the two flags become bits 0x40 and 0x80 of byte
                    // index 4.
                    boolean coff = convertAmount(aidParam.getRfCVMLimt()) <= getTransAmount();
                    boolean loff = convertAmount(aidParam.getRfFloorLmt()) < getTransAmount();

                    byte[] fixdata = BytesUtil.hexString2Bytes("");
                    if (coff) {
                        fixdata[4] |= 0x40;
                    }
                    if (loff) {
                        fixdata[4] |= 0x80;
                    }
                    emvLevel2.setData(fixdata);
                } else if (getTransType() == 13 || getTransType() == 12
                        || getTransType() == 11 || getTransType() == 10) {
                    byte[] fixdata = BytesUtil.hexString2Bytes("");
                    if (isNeedCDCVM()) {
                        fixdata[5] |= 0x40;
                    }

                    emvLevel2.setData(fixdata);
                } else {
                    boolean coff = convertAmount(aidParam.getRfCVMLimt()) <= getTransAmount();
                    boolean loff = convertAmount(aidParam.getRfFloorLmt()) < getTransAmount();

                    byte[] fixdata = BytesUtil.hexString2Bytes("");
                    if (coff) {
                        fixdata[4] |= 0x40;
                    }
                    if (loff || isQPBOCForceOnline) {
                        fixdata[4] |= 0x80;
                    }
                    if (isNeedCDCVM()) {
                        fixdata[5] |= 0x40;
                    }

                    emvLevel2.setData(fixdata);
                }
                // The RF floor limit is passed as its raw stored bytes, unlike the contact branch,
                // which converts the binary floor limit into decimal text.
                byte[] lmt = aidParam.getRfFloorLmt();
                if (lmt != null) {
                    appInitData.setFloorLimit(lmt);
                }
            } else {
                // Contact cards set only the forced-online bit, taken from isPBOCForceOnline.
                byte[] fixdata = BytesUtil.hexString2Bytes("");
                if (isPBOCForceOnline) {
                    fixdata[4] |= 0x80;
                }
                emvLevel2.setData(fixdata);

                if (aidParam.getFloorLmt() != null) {
                    int floadlmt = BytesUtil.bytesToInt(aidParam.getFloorLmt());
                    appInitData.setFloorLimit(gbk(String.valueOf(floadlmt)));
                }
            }
            ret = emvLevel2.initApplicationInfo(appInitData);
            if (ret != 0) {
                Log.e(TAG, "initApplicationInfo Ret=" + ret);
            }
        }
        return ret;
    }

    /**
     * Returns the one-based position in the kernel's list, or 0 when the candidate is not in it,
     * because indexOf returns -1.
     */
    protected int indexOfCandidateAppList(CandidateAppInfo candidateAppInfo,
            List<CandidateAppInfo> candAppList) {
        return candAppList.indexOf(candidateAppInfo) + 1;
    }

    /**
     * Only type 1 ends here. It reads the balance and track 2, stores the PAN, expiry and track 2,
     * and calls notifyFinish before returning true; without track 2 it reports 64 and returns
     * false.
     */
    private boolean quitOnCheckECBalance() {
        if (getTransType() == 1) {
            readECBalance();
            if (readTrack2()) {
                icTransactionData.put("", getPanFromTrack2(track2));
                icTransactionData.put("EXPIRED_DATE", expiredDate);
                icTransactionData.put("TRACK2", track2);
                notifyFinish();
                return true;
            } else {
                notifyError(64, getDescription(64));
            }
        }
        return false;
    }

    /**
     * Sends the EC indicator. In category 1 with EC on, it is "01" only while the EC limit is
     * above the amount: with limit 1000, an amount of 999 gives "01" and 1000 gives "00". Outside
     * category 1, EC is only switched off locally; with EC unsupported or off, the off setting is
     * sent. Returns false only when setData fails.
     */
    private boolean setECParam() {
        if (isSupportEC() && isECTransaction) {
            if (getTransCategory() == 1) {
                boolean transLimit = Integer.parseInt(StringUtil.fromGBK(aidParam.getEcLimt())) > getTransAmount();
                if (emvLevel2
                        .setData(BytesUtil.hexString2Bytes(new StringBuilder("")
                                .append(isECTransaction && transLimit ? "01" : "00").toString())) != 0) {
                    return false;
                }
            } else {
                isECTransaction = false;
            }
        } else {
            isECTransaction = false;
            if (emvLevel2.setData(BytesUtil.hexString2Bytes("")) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the records and extracts PAN, card serial and expiry from the kernel's length-prefixed
     * buffer, then reads the balance and track 2. QPBOC continues straight to next; otherwise the
     * handler confirms the card details first, and category 4 or type 12 finishes after that
     * confirmation.
     */
    protected void readAppData(final NextOperation next) {
        BytesBuffer data = new BytesBuffer();
        int ret = emvLevel2.readAppData(data);
        // Type 8 with read code 113 is treated as the 96 outcome instead of a read failure.
        boolean qpbocPreUnionpay = (getTransType() == 8 && ret == 113);
        if (qpbocPreUnionpay) {
            handleQPBOCResult(96);
        } else {
            if (ret != 0) {
                Log.e(TAG, "readAppData Ret=" + ret);
                notifyError(11);
                return;
            }
            // Layout is [panLen][pan][snLen][sn][expLen][exp]. With a panLen of 8 and an snLen of
            // 1, the serial length sits at offset 9 and the serial at 10, and the expiry length
            // sits at 11 with the expiry starting at 12.
            int pos = 0;
            // 主账户
            byte pan_len = data.getData()[pos];
            pos += pan_len + 1;
            // 卡片序号
            byte cardsn_len = data.getData()[pos];
            pos += cardsn_len + 1;

            // 卡片有效期
            byte expired_data_len = data.getData()[pos];
            // A zero PAN length passes null, which filterPaddingChar returns unchanged; the PAN
            // from track 2 replaces it further down.
            String cardNo = filterPaddingChar(pan_len == 0 ? null : data.subBytes(1, pan_len).toHexString()); // 剥掉一个字节长度
            // The card-BIN check applies only to EC transactions and uses the PAN from the
            // records.
            if (isECTransaction && CardBinManager.getInstance().hasCard(cardNo)) {
                notifyError(24);
                return;
            }
            final String cardSn = data.subBytes(pan_len + 1 + 1, cardsn_len).toHexString(); // 剥掉一个字节长度分割符和一个字节长度
            final String expiryDate = data.subBytes(pan_len + 1 + 1 + cardsn_len + 1, expired_data_len).toHexString(); // 剥掉一个字节长度分割符和一个字节长度
            icTransactionData.put("", cardNo);
            icTransactionData.put("EXPIRED_DATE", expiryDate);
            icTransactionData.put("CARD_SN", cardSn);

            boolean isEC = isECCard;
            String cardNum = cardNo;

            // Outside category 2, an EC card has its balance read before track 2.
            if (isEC && getTransCategory() != 2) {
                if (!readECBalance()) {
                    notifyError(11);
                    return;
                }
            }

            if (!readTrack2()) {
                notifyError(64, getDescription(64));
                return;
            }

            readExpiredDate();

            // A track 2 without a non-digit separator yields null, which ends the transaction with
            // error 11.
            final String panFromTrack2 = getPanFromTrack2(track2);
            if(panFromTrack2 == null) {
                notifyError(11);
                return;
            }

            if (cardNum == null) {
                cardNum = panFromTrack2;
            }
            icTransactionData.put("TRACK2", track2);

            pan = cardNum;
            // The QPBOC flow goes on without confirmation. Otherwise confirmation runs through the
            // handler on the UI side, and confirm either ends a simple transaction or resumes next
            // on the worker thread.
            if (isUseQPBOC()) {
                next.run();
            } else {
                final String cardNumFinal = cardNum;// 临时变量
                final NextOperation operation = new NextOperation() {
                    public void run() {
                        handler.confirmCardInfo(cardNumFinal, cardSn, expiryDate, new CardInfoConfirmHandler() {
                            public void confirm() {
                                if (getTransCategory() == 4 || getTransType() == 12) {
                                    notifyFinish();
                                } else {
                                    runOnWorkThread(next);
                                }
                            }
                        });
                    }
                };
                // Type 12 with DDA requested runs offline authentication on the worker thread
                // before the confirmation prompt is posted.
                if (getTransType() == 12 && needDDAForSimpleProcess) {
                    offlineDataAuth(new NextOperation() {
                        public void run() {
                            runOnUi(operation);
                        }
                    });
                } else {
                    runOnUi(operation);
                }
            }
        }
    }

    /**
     * Loads the CA key (a failure is only logged) and runs offline authentication. Code 78 always
     * ends with 13, and non-QPBOC type 12 ends with 13 on any non-zero code. Elsewhere only codes
     * 96 to 99 end here through handleQPBOCResult, and every other code, including failures,
     * continues to next.
     */
    protected void offlineDataAuth(NextOperation next) {
        if (!loadCAPKey()) {
            Log.e(TAG, "offlineDataAuth | loadCAPKey error!");
        }
        int ret = emvLevel2.offlineDataAuth();
        Log.d(TAG, "offlineDataAuth ret = 0x" + String.format("", ret));
        if (ret == 78) {
            notifyError(13);
            return;
        }
        if (getTransType() == 12 && !isUseQPBOC()) {
            if (ret != 0) {
                notifyError(13);
                return;
            }
        } else {
            if (handleQPBOCResult(ret)) {
                return;
            }
        }
        next.run();
    }

    /**
     * Builds the key id from the first five bytes of the selected AID and the card's key index,
     * then replaces the kernel's keys with the matching RSA and GM entries. Without an index all
     * keys are deleted and false is returned. When no key matches, the kernel keeps no keys and
     * true is still returned. A found RSA key decides the result, ANDed with the GM load when a GM
     * key also exists.
     */
    protected boolean loadCAPKey() {
        boolean ret = false;
        int cert_id = getPublicKeyIndex();
        if (cert_id == -1) {
            emvLevel2.delAllCAPKey();
        } else {
            byte[] cert_index = PublicKeyParameterManager.makeParameterId(
                    BytesUtil.subBytes(candidateAppInfo.getAID(), 0, 5), (byte) (cert_id & 0xff));

            icTransactionData.put("CAP_INDEX", String.valueOf(cert_id));
            icTransactionData.put("", BytesUtil.bytes2HexString(BytesUtil.subBytes(candidateAppInfo.getAID(), 0, 5)));
            PublicKeyInfo pkInfo = PublicKeyParameterManager.getInstance().find(cert_index);
            GMPublicKeyInfo gmKeyInfo = null;
            if (isSupportGM()) {
                gmKeyInfo = GMPublicKeyParameterManager.getInstance().find(cert_index);
            }

            emvLevel2.delAllCAPKey();
            if ((pkInfo == null) && (gmKeyInfo == null)) {
                Log.e(TAG, "loadCAPKey | not find CAPKey.");
                ret = true;
            } else {
                if(pkInfo != null) {
                    ret = (emvLevel2.setCAPKey(pkInfo) == 0);
                }
                if(gmKeyInfo != null) {
                    ret &= (emvLevel2.setCAPKeyGM(gmKeyInfo) == 0);
                }
            }
        }
        return ret;
    }

    /**
     * Returns the first byte of the key index the kernel reports, or -1 when the read fails.
     */
    protected int getPublicKeyIndex() {
        BytesBuffer data = new BytesBuffer();
        int ret = emvLevel2.getAppData("", data);
        if (ret != 0) {
            return -1;
        }
        return data.getData()[0];
    }

    /**
     * Runs processing restrictions and then terminal risk management; any non-zero result from
     * either ends the transaction with 11.
     */
    protected void processRestrictAndTerminalRisk(NextOperation next) {
        EMVL2.ProcessRestrict processRestrict = new EMVL2.ProcessRestrict();
        int ret = emvLevel2.processRestrict(processRestrict);
        if (ret != 0) {
            notifyError(11);
            return;
        }
        EMVL2.RiskResult risk = new EMVL2.RiskResult();
        ret = emvLevel2.terminalRiskManage(false, 0, risk);
        if (ret != 0) {
            notifyError(11);
            return;
        }
        next.run();
    }

    /**
     * Category 4 finishes here, and types 5 and 6 skip verification. Every other type runs the
     * kernel's cardholder verification with a 256-byte output buffer, but types 3 and 4 ignore its
     * result and continue.
     */
    protected void cardHolderValidate(final NextOperation next) {
        if (getTransCategory() == 4) {
            notifyFinish();
        } else if (getTransType() == 5 || getTransType() == 6) {
            next.run();
        }else {
            emvLevel2.setKernelOption(2, 1);
            final BytesBuffer validData = new BytesBuffer();
            validData.setData(new byte[256]);
            int ret = emvLevel2.cardHolderValidate(0, 0, validData);


            if (getTransType() == 4) {
                next.run();
            } else if (getTransType() == 3) {
                next.run();
            } else {
                handleCardHolderValidateResult(ret, validData, next);
            }
        }
    }

    /**
     * Runs the verification dialogue: each PIN or certificate prompt answers back into
     * cardHolderValidate with the previous result and a decision (1 on confirm, 0 on cancel, 2 on
     * notmatch). The new result re-enters this method until 0 lets the chain continue or an
     * unlisted code ends with 20.
     */
    protected void handleCardHolderValidateResult(final int result,
            final BytesBuffer validData,
            final NextOperation next) {
        Log.d(TAG, "/// handleCardHolderValidateResult | ret = " + result);
        switch (result) {
        case 0:
            next.run();
            break;
        case 1: {
            // Online PIN. The confirm path passes null to the kernel, so the PIN block itself is
            // not handed to it here.
            icTransactionData.put("", "CVM_ONLINE_PIN");
            runOnUi(new Runnable() {
                public void run() {
                    handler.cardHolderValidateOnlinePin(new PinConfirmHandler() {
                        public void confirm(byte[] pinData) {
                            runOnWorkThread(new Runnable() {
                                public void run() {
                                    handleCardHolderValidateResult(
                                            emvLevel2.cardHolderValidate(result, 1, null),
                                            validData, next);
                                }
                            });
                        }

                        public void cancel() {
                            runOnWorkThread(new Runnable() {
                                public void run() {
                                    // A fresh 256-byte buffer gives the kernel room to write its
                                    // next request after a cancel.
                                    validData.setData(new byte[256]);
                                    handleCardHolderValidateResult(
                                            emvLevel2.cardHolderValidate(result, 0, validData),
                                            validData, next);
                                }
                            });
                        }
                    });
                }
            });
            break;
        }
        case 2: {
            // The first byte of the kernel's output buffer is handed to the handler with the
            // prompt, and the entered PIN data replaces the buffer before the kernel call.
            icTransactionData.put("", "CVM_OFFLINE_PIN");
            runOnUi(new Runnable() {
                public void run() {
                    handler.cardHolderValidateOfflinePin(validData.getData()[0],
                            new PinConfirmHandler() {

                        public void confirm(final byte[] pinData) {
                            runOnWorkThread(new Runnable() {
                                public void run() {
                                    validData.setData(pinData);
                                    handleCardHolderValidateResult(
                                            emvLevel2.cardHolderValidate(result, 1, validData),
                                            validData, next);
                                }
                            });
                        }

                        public void cancel() {
                            runOnWorkThread(new Runnable() {
                                public void run() {
                                    validData.setData(new byte[256]);
                                    handleCardHolderValidateResult(
                                            emvLevel2.cardHolderValidate(result, 0, validData),
                                            validData, next);
                                }
                            });
                        }
                    });
                }
            });
            break;
        }
        case 5: {
            // Certificate check. The data is shown through cardHolderValidateCert, and the three
            // outcomes send decisions 1, 0 and 2 to the kernel.
            icTransactionData.put("", "CVM_PBOC_CERT");
            runOnUi(new Runnable() {
                public void run() {
                    cardHolderValidateCert(validData, new CertInfoConfirmHandler() {
                        public void confirm() {
                            runOnWorkThread(new Runnable() {
                                public void run() {
                                    handleCardHolderValidateResult(
                                            emvLevel2.cardHolderValidate(result, 1, null),
                                            validData, next);
                                }
                            });
                        }

                        public void cancel() {
                            runOnWorkThread(new Runnable() {
                                public void run() {
                                    validData.setData(new byte[256]);
                                    handleCardHolderValidateResult(
                                            emvLevel2.cardHolderValidate(result, 0, validData),
                                            validData, next);
                                }
                            });
                        }

                        public void notmatch() {
                            runOnWorkThread(new Runnable() {
                                public void run() {
                                    validData.setData(new byte[256]);
                                    handleCardHolderValidateResult(
                                            emvLevel2.cardHolderValidate(result, 2, validData),
                                            validData, next);
                                }
                            });
                        }
                    });
                }
            });
            break;
        }
        default:
            Log.e(TAG, "CardHolderValidate Ret=" + result);
            notifyError(20);
            break;
        }
    }

    /**
     * The first byte chooses the certificate label, and 40 bytes from offset 2 are decoded from
     * GBK as the certificate number before the handler is asked to confirm them.
     */
    protected void cardHolderValidateCert(BytesBuffer validData,
            CertInfoConfirmHandler handler) {
        String certType = "";
        switch (validData.getData()[0]) {
        case 0: {
            certType = "";
            break;
        }
        case 1: {
            certType = "";
            break;
        }
        case 2: {
            certType = "";
            break;
        }
        case 3: {
            certType = "";
            break;
        }
        case 4: {
            certType = "";
            break;
        }
        case 5: {
            certType = "";
            break;
        }
        default: {
            certType = "";
            break;
        }
        }

        this.handler.confirmCertInfo(certType,
                StringUtil.fromGBK(validData.subBytes(2, 40).getData()), handler);
    }

    /**
     * Category 1 requests analysis type 0, and every other category type 1. Code 70 gives 11, and
     * under type 1 code 3 becomes 2. A purely EC purchase with a non-zero code ends with 22 when
     * the amount exceeds ecBalance, otherwise 21; outside category 2, 33 gives 22 and 34 becomes
     * 2. Then 0 and 1 are reported as is, 2 with the ARQC TLV, and 3 or 4 after a local online
     * completion.
     */
    protected void actionAnalysis(NextOperation next) {
        TransData transData = new TransData();
        int type = 0;
        if (getTransCategory() == 1) {
            type = 0;
        } else {
            type = 1;
        }
        int actionAnalysisResult = emvLevel2.actionAnalysis(type, transData);
        if (actionAnalysisResult == 70) {
            notifyError(11);
            return;
        } else if (type == 1
                && actionAnalysisResult == 3) {
            actionAnalysisResult = 2;
        }
        if (isPurelyECPurchase() && actionAnalysisResult != 0) {
            if (getTransAmount() > ecBalance) {
                notifyError(22);
            } else {
                notifyError(21);
            }
            return;
        }
        if (getTransCategory() != 2) {
            if (actionAnalysisResult == 33) {
                notifyError(22);
                return;
            } else if (actionAnalysisResult == 34) {
                actionAnalysisResult = 2;
            }
        }

        // The kernel's transaction data is handed to the saveTransactionData hook before the extra
        // tags are read.
        emvLevel2.getTransactionData(transData);
        saveTransactionData(transData);

        BytesBuffer tagData = new BytesBuffer();
        int ret = emvLevel2.getAppData("", tagData);
        // When the tag read here is missing, a purely EC purchase stops with 22 or 21 by the same
        // amount-to-balance rule as above.
        if (ret == 0) {
            icTransactionData.put("", tagData.toHexString());
        } else {
            if (isPurelyECPurchase()) {
                Log.w(TAG, "---------- ec transaction 9f74 not found -----------");
                if (getTransAmount() > ecBalance) {
                    notifyError(22);
                } else {
                    notifyError(21);
                }
                return;
            }
        }

        // Card product and issuer data are stored before the result is reported; both helpers only
        // log into the map and ignore failure.
        readCardProduct();
        readIssAppData();

        switch (actionAnalysisResult) {
        case 0:
            notifyAAResult(0);
            return;
        case 1:
            notifyAAResult(1);
            return;
        case 2:
            // getARQCTLV is built twice, once for the null check and once for the report, and each
            // call refreshes arqc.
            if (getARQCTLV() == null) {
                notifyError(11);
            } else {
                notifyAAResult(2, getARQCTLV());
            }
            return;
        case 3:
        case 4:
            // Feeds result code 4 with an empty host response so the kernel completes the
            // transaction locally, then reports 1.
            onlineDataProcess((byte) 4, (byte) 0, "", new StringBuilder());
            notifyAAResult(1);
            return;
        default:
            notifyError(11);
        }
    }

    /**
     * Stores the kernel value as hex under CARD_PRODUCT; returns false when the read fails.
     */
    protected boolean readCardProduct() {
        BytesBuffer card_product = new BytesBuffer();
        boolean ret = false;
        if (emvLevel2.getAppData("", card_product) == 0) {
            icTransactionData.put("CARD_PRODUCT", card_product.toHexString());
            ret = true;
        }
        return ret;
    }

    /**
     * Stores the issuer data as hex and, when it has at least 30 hex characters, takes characters
     * 20 to 29 (bytes 10 to 14) prefixed with "00" as BALANCE.
     */
    protected boolean readIssAppData() {
        BytesBuffer data = new BytesBuffer();
        boolean ret = false;
        if (emvLevel2.getAppData("", data) == 0) {
            String tagAppData = data.toHexString();
            icTransactionData.put("ISS_APP_DATA", tagAppData);
            if (tagAppData.length() >= 30) {
                String balance = "00" + tagAppData.substring(20, 30);
                icTransactionData.put("BALANCE", balance);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Returns true when the code was 96, 97, 98 or 99 and the transaction has been ended here;
     * false leaves the code to the caller. Type 13 treats 97 as 98, and QPBOC type 12 treats 96
     * and 97 as 98. 98 is the online request, 99 switches to type 7 and reports 205, 96 reports
     * 202, and 97 reports 204.
     */
    protected boolean handleQPBOCResult(int result) {
        if (getTransType() == 13 && result == 97) {
            result = 98;
        }
        if (getTransType() == 12 && isUseQPBOC() && (result == 96 || result == 97)) {
            result = 98;
        }
        boolean ret = true;
        switch (result) {
        case 96:
            readECBalance();
            readCardInfoForQPBOC();
            notifyError(202);
            break;
        case 97:
            readECBalance();
            notifyError(204);
            break;
        case 98:
            readECBalance();
            // A purely EC AID cannot go online under EC, so it ends with 22 after the balance
            // read.
            if (isECTransaction && isPurelyEC())
                notifyError(22);
            else {
                if (!readCardInfoForQPBOC()) {
                    notifyError(203);
                } else {
                    String tlv = getARQCTLV();
                    if (tlv == null) {
                        notifyError(203);
                    } else {
                        TLVDataList tlvDataList = TLVDataList
                                .fromBinary(tlv);
                        // When the ARQC TLV lacks the tag checked here, that tag is appended with
                        // the value 0x80 before the TLV is stored.
                        if (!tlvDataList.contains("")) {
                            tlv += TLVData.fromData("", new byte[]{(byte) 0x80});
                        }
                        icTransactionData.put("", tlv);
                        // The online request is reported through notifyError with code 201 and the
                        // TLV as its description. Type 12 skips the CVM step, while other types
                        // wait for readQPBOCPin to finish.
                        if (getTransType() == 12) {
                            notifyError(201, tlv);
                        } else {
                            final String tlvTmp = tlv;
                            readQPBOCPin(new NextOperation() {
                                @Override
                                public void run() {
                                    notifyError(201, tlvTmp);
                                }
                            });
                        }
                    }
                }
            }
            break;
        case 99:
            setTransType(7);
            notifyError(205);
            break;
        default:
            ret = false;
            break;
        }
        return ret;
    }

    /**
     * A category 1 transaction on a card that passed the EC test with the purely EC AID selected.
     */
    protected boolean isPurelyECPurchase() {
        return (getTransCategory() == 1 && isPurelyEC() && isECCard);
    }

    /**
     * Needs candidateAppInfo to be set; an exact array match, as described at PURELY_EC_AID.
     */
    protected boolean isPurelyEC() {
        return Arrays.equals(PURELY_EC_AID, candidateAppInfo.getAID());
    }

    /**
     * Reloads the card serial, track 2, PAN, expiry, label and APN into the map. A failed serial
     * read still stores the buffer's hex. Returns false when track 2 cannot be read, has no
     * separator, or has no expiry after it.
     */
    protected boolean readCardInfoForQPBOC() {
        BytesBuffer cardSn = new BytesBuffer();
        if (emvLevel2.getAppData("", cardSn) != 0) {
            Log.d(TAG, "---- read tag[5F34] error ----");
        }
        icTransactionData.put("CARD_SN", cardSn.toHexString());

        if (!readTrack2()) {
            return false;
        }
        icTransactionData.put("TRACK2", track2);

        pan = getPanFromTrack2(track2);
        if (pan == null) {
            return false;
        }

        icTransactionData.put("", pan);

        expiredDate = getExpiredDateFromTrack2(track2);
        if (expiredDate == null) {
            return false;
        }
        icTransactionData.put("EXPIRED_DATE", expiredDate);

        checkCandidateAppInfo();
        icTransactionData.put("APP_LABEL", BytesUtil.bytes2HexString(candidateAppInfo
                .getAppLabel()));
        icTransactionData.put("", BytesUtil.bytes2HexString(candidateAppInfo.getAPN()));
        return true;
    }

    private void checkCandidateAppInfo() {
        // 对于某些qpboc卡第一次startAppSelection 没有得到applabel 和 apn，这里检测一下，进行补充
        BytesBuffer tmp = new BytesBuffer();
        // The same buffer serves both reads; each successful read overwrites it before its value
        // is taken.
        if (candidateAppInfo.getAPN().length == 0) {
            if (emvLevel2.getAppData("", tmp) == 0)
                candidateAppInfo.setAPN(tmp.getData());
        }
        if (candidateAppInfo.getAppLabel().length == 0) {
            if (emvLevel2.getAppData("", tmp) == 0) {
                candidateAppInfo.setAppLabel(tmp.getData());
            }
        }
    }

    /**
     * Asks the kernel for the contactless CVM only when the tag read first exists; otherwise next
     * runs at once. For an online PIN, the prompt's answer resumes next directly under
     * useInnerQPBOC, where no worker thread serves the transaction, or on the worker thread
     * otherwise. The PIN data is not used and the return value is always true.
     */
    protected boolean readQPBOCPin(final NextOperation next) {
        BytesBuffer buffer = new BytesBuffer();
        if (emvLevel2.getAppData("", buffer) == 0) {
            int ret = emvLevel2.getqVSDCCVM(REQTYPE_ONLINE);
            Log.d(TAG, "" + ret);
            switch (ret) {
            case CVM_NONE:
                icTransactionData.put("", "");
                next.run();
                break;
            case CVM_SIGN:
                icTransactionData.put("", "");
                next.run();
                break;
            case CVM_ONLINE_PIN:
                icTransactionData.put("", "CVM_ONLINE_PIN");
                if (useInnerQPBOC) {
                    runOnUi(new Runnable() {
                        public void run() {
                            handler.cardHolderValidateOnlinePin(new PinConfirmHandler() {
                                public void confirm(byte[] pinData) {
                                    next.run();
                                }

                                public void cancel() {
                                    next.run();
                                }
                            });
                        }
                    });
                } else {
                    runOnUi(new Runnable() {
                        public void run() {
                            handler.cardHolderValidateOnlinePin(new PinConfirmHandler() {
                                public void confirm(byte[] pinData) {
                                    runOnWorkThread(next);
                                }

                                public void cancel() {
                                    runOnWorkThread(next);
                                }
                            });
                        }
                    });
                }
                break;
            case CVM_AAC:
                notifyError(202);
                break;
            default:
                notifyError(ret);
                break;

            }
        } else {
            next.run();
        }
        return true;
    }

    /**
     * Both runOnUi overloads queue on uiHandler, the delayed one after delay milliseconds.
     */
    protected void runOnUi(Runnable runnable) {
        uiHandler.post(runnable);
    }

    protected void runOnUi(Runnable runnable, int delay) {
        uiHandler.postDelayed(runnable, delay);
    }

    /**
     * Needs the handler prepared by start()'s worker thread; on the background contactless path
     * the callbacks run next directly instead.
     */
    protected void runOnWorkThread(Runnable runnable) {
        threadHandler.post(runnable);
    }

    /**
     * Stores the kernel's track 2 as hex and drops one trailing character when it matches the
     * suffix tested here; returns false, leaving track2 unchanged, when the read fails.
     */
    protected boolean readTrack2() {
        boolean ret = false;
        BytesBuffer track2Data = new BytesBuffer();
        if (emvLevel2.getAppData("", track2Data) != 0) {
            Log.d(TAG, "---- read track2 error ----");
        } else {
            track2 = track2Data.toHexString();
            if (track2.endsWith("")) {
                track2 = track2.substring(0, track2.length() - 1);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Stores the kernel's expiry as hex in expiredDate; returns false and keeps the old value when
     * the read fails.
     */
    protected boolean readExpiredDate() {
        BytesBuffer expired = new BytesBuffer();
        boolean ret = false;
        if (emvLevel2.getAppData("", expired) != 0) {
            Log.d(TAG, "---- read expired date error ----");
        } else {
            expiredDate = expired.toHexString();
            ret = true;
        }
        return ret;
    }

    /**
     * Returns the digits before the first non-digit, so "1234567890123456D2512" gives
     * "1234567890123456". A track 2 made only of digits, or null, gives null, and a leading
     * non-digit gives an empty string.
     */
    protected static String getPanFromTrack2(String track2) {
        String pan = null;
        if (track2 != null) {
            for (int i = 0; i < track2.length(); i++) {
                char c = track2.charAt(i);
                if (c < '0' || c > '9') {
                    pan = track2.substring(0, i);
                    break;
                }
            }
        }
        return pan;
    }

    /**
     * Returns the four characters after the first non-digit, so "1234D2512101" gives "2512". No
     * separator gives null, and fewer than four characters after it throws
     * StringIndexOutOfBoundsException.
     */
    protected static String getExpiredDateFromTrack2(String track2) {
        String expriedTime = null;
        if (track2 != null) {
            for (int i = 0; i < track2.length(); i++) {
                char c = track2.charAt(i);
                if (c < '0' || c > '9') {
                    expriedTime = track2.substring(i + 1, i + 5);
                    break;
                }
            }
        }
        return expriedTime;
    }

    /**
     * Uppercases the text and removes trailing F padding, so "12345f" gives "12345" and "FFFF"
     * gives an empty string; null and empty input come back unchanged.
     */
    private static String filterPaddingChar(String pan) {
        if (pan == null || pan.length() == 0) {
            return pan;
        }
        pan = pan.toUpperCase(Locale.US);
        int end = pan.length() - 1;
        while (end >= 0 && (pan.charAt(end) == 'F' || pan.charAt(end) == 'f')) {
            end--;
        }
        return pan.substring(0, end + 1);
    }

    /**
     * Asks the kernel for the O list (mode 2) and then the M list (mode 1), skips the leading byte
     * of each reply, and adds the device-serial TLV when a list names the tag checked. It then
     * appends tag9F5A and the subclass additions and saves the cryptogram value in arqc for
     * getResultTLV. Returns null when either kernel call fails.
     */
    @Override
    public String getARQCTLV() {
        BytesBuffer data = new BytesBuffer();
        StringBuilder stringBuilder = new StringBuilder();
        int ret;

        if (!tagOList.isEmpty()) {
            ret = emvLevel2.getVISAEMVTag(tagOList, 2, data);
            if (ret != 0) {
                Log.w(TAG, "" + ret);
                return null;
            } else {
                stringBuilder.append(data.toHexString().substring(2));
                if (tagOList.contains("")) {
                    stringBuilder.append(get9F1E().toString());
                }
            }
        }
        if (!tagMList.isEmpty()) {
            ret = emvLevel2.getVISAEMVTag(tagMList, 1, data);
            if (ret != 0) {
                Log.w(TAG, "" + ret);
                return null;
            } else {
                stringBuilder.append(data.toHexString().substring(2));
                if (tagMList.contains("")) {
                    stringBuilder.append(get9F1E().toString());
                }
            }
        }

        if (tag9F5A != null) {
            stringBuilder.append(TLVData.fromData("", tag9F5A).toString());
        }

        onARQCTLVGenerated(stringBuilder);
        String arqcTLV = stringBuilder.toString();
        if (arqcTLV != null && !arqcTLV.isEmpty()) {
            arqc = TLVDataList.fromBinary(arqcTLV).getTLV("").getBytesValue();
        }
        return arqcTLV;
    }

    /**
     * Subclasses can append further TLV text before the result is parsed for the cryptogram.
     */
    protected void onARQCTLVGenerated(StringBuilder tlvBuilder) {
        tlvBuilder.append("");
        tlvBuilder.append("");
    }

    /**
     * A failed read only logs, so tag9F5A keeps the value from any earlier card.
     */
    private void get9F5ATAG() {
        BytesBuffer buffer = new BytesBuffer();
        int ret = emvLevel2.getDataFromCard("", buffer);
        if (ret != 0) {
            Log.w(TAG, "" + ret);
        } else {
            tag9F5A = buffer.getData();
        }
    }

    /**
     * Hook for subclasses; it receives the kernel's data after action analysis and does nothing
     * here.
     */
    protected void saveTransactionData(TransData transData) {

    }

    /**
     * Returns a new list in the same order without any candidate whose AID equals EP_AID; the
     * input list is left unchanged.
     */
    protected List<CandidateAppInfo> filterEPAppInfo(
            List<CandidateAppInfo> candAppList) {
        final List<CandidateAppInfo> candAppListWithoutEP = new ArrayList<>();
        for (CandidateAppInfo applicationInfo : candAppList) {
            if (!Arrays.equals(applicationInfo.getAID(), EP_AID)) {
                candAppListWithoutEP.add(applicationInfo);
            }
        }
        return candAppListWithoutEP;
    }

    /**
     * Codes outside the listed ones get a message that ends with the code itself.
     */
    protected String getDescription(int result) {
        String description = "";
        switch (result) {
        case 11:
            description = "";
            break;
        case 12:
            description = "";
            break;
        case 13:
            description = "";
            break;
        case 14:
            description = "";
            break;
        case 15:
            description = "";
            break;
        case 16:
            description = "";
            break;
        case 17:
            description = "";
            break;
        case 18:
            description = "";
            break;
        case 19:
            description = "";
            break;
        case 20:
            description = "";
            break;
        case 21:
            description = "";
            break;
        case 22:
            description = "";
            break;
        case 23:
            description = "";
            break;
        case 24:
            description = "";
            break;
        case 25:
            description = "";
            break;
        case 26:
            description = "";
            break;
        case 27:
            description = "";
            break;
        case 28:
            description = "";
            break;
        case 29:
            description = "";
            break;
        case 64:
            description = "";
            break;
        case 150:
            description = "";
            break;
        case 202:
            description = "";
            break;
        case 203:
            description = "";
            break;
        case 204:
            description = "";
            break;
        case 205:
            description = "";
            break;
        case 206:
            description = "";
            break;
        case 207:
            description = "";
            break;
        case 224:
            description = "";
            break;
        default:
            description = "" + result + "]";
            break;
        }
        return description;
    }

    /**
     * With result 0 in category 2, the host data must hold exactly one of script tags 71 and 72:
     * both give 105 and neither gives 104. Result, response code and TLV are then joined as hex
     * and handed to the kernel, and tag 91 is kept for getResultTLV. Kernel codes 0 and 1 apply
     * the script and ARC rules below, 143 gives 106, and any other code 107.
     */
    @Override
    public int onlineDataProcess(byte result, byte respCode, String tlv,
            StringBuilder info) {
        int code = 0;
        TransData transData = new TransData();
        StringBuilder scriptData = new StringBuilder();
        if (result == 0) {
            if (getTransCategory() == 2) {
                TLVDataList list = TLVDataList.fromBinary(tlv);
                boolean scriptTag71 = list.contains("71");
                boolean scriptTag72 = list.contains("72");
                if (scriptTag71 && scriptTag72) {
                    Log.w(TAG, "下送多个脚本");
                    info.append("下送多个脚本");
                    return 105;
                }
                if (!(scriptTag71 || scriptTag72)) {
                    Log.w(TAG, "");
                    info.append("");
                    return 104;
                }
            }
        }
        // Result and response code are formatted in front of the host TLV, and the joined hex
        // string is what onlineDataProcess sends to the kernel.
        scriptData.append(String.format("", result)).append(String.format("", respCode)).append(tlv);
        if (tlv != null && !tlv.isEmpty()) {
            TLVData tlvData91 = TLVDataList.fromBinary(tlv).getTLV("91");
            if (tlvData91 != null && tlvData91.isValid()) {
                arpcErrTAG91 = tlvData91.getValue();
            }
        }

        int ret = emvLevel2.onlineDataProcess(BytesUtil.hexString2Bytes(scriptData.toString()), transData);
        Log.i(TAG, "onlineDataProcess Ret = " + ret);
        switch (ret) {
        case 0:
        case 1:
            if (result == 0) {
                boolean enableTC_TSI = false;
                // The TSI bit 0x4 of the first byte marks that script processing took place.
                // Category 2 requires it and returns 102 without it.
                if ((transData.getTSI()[0] & 4) == 4) {
                    enableTC_TSI = true; // 联机终端有脚本处理的发生
                }
                if (!enableTC_TSI && getTransCategory() == 2) {
                    outputKernLog();
                    code = 102;
                    break;
                }
                if (getTransCategory() == 2) {
                    readECBalance();
                }
                hasScriptResult = enableTC_TSI;
                if (hasScriptResult) {
                    scriptResult = TLVData.fromData("", transData.getIssSrptRslt()).toString();
                }

                // Either script failure bit in TVR byte index 4 marks isScriptError; category 2
                // then returns 103, while other categories go on.
                if ((transData.getTVR()[4] & 0x10) == 0x10 || (transData.getTVR()[4] & 0x20) == 0x20) {
                    isScriptError = true;
                    if (getTransCategory() == 2) {
                        outputKernLog();
                        code = 103;
                        break;
                    }
                }
            }
            // For kernel code 0 the code stays 0 when an ARC was returned; an empty ARC in
            // category 1 gives 101. Kernel code 1 is returned as 1, and info receives the result
            // TLV in both cases.
            if (ret == 0) {
                if (!Arrays.equals(transData.getARC(), new byte[]{})) {
                    outputKernLog();
                } else if (getTransCategory() == 1) {
                    outputKernLog();
                    code = 101;
                } else {
                    code = ret;
                }
            } else {
                code = ret;
            }
            Log.i(TAG, "onlineDataProcess num = " + transData.getNumIssSrptRslt());
            info.append(getResultTLV());
            outputKernLog();
            break;
        case 143:
            outputKernLog();
            Log.w(TAG, "onlineDataProcess Ret = " + ret);
            code = 106;
            break;
        default:
            outputKernLog();
            Log.w(TAG, "onlineDataProcess Ret = " + ret);
            code = 107;
            break;
        }
        return code;
    }

    /**
     * Type 1 first tries the dual-currency read; otherwise, or when that finds nothing, one
     * balance is read through a tag under QPBOC or getECBalance elsewhere. The hex text is parsed
     * as decimal, so "000000012345" gives 12345. A failed read stores "0". Always returns true.
     */
    public boolean readECBalance() {
        int ret = 0;
        if (getTransType() != 1 || !readDoubleBalance()) {
            BytesBuffer bfECBalance = new BytesBuffer();
            if (isUseQPBOC()) {
                ret = emvLevel2.getAppData("", bfECBalance);
            } else {
                ret = emvLevel2.getECBalance(bfECBalance);
            }
            if (ret != 0) {
                Log.d(TAG, "---- read ec balance error ----");
                icTransactionData.put("BALANCE", "0");
            } else {
                Log.d(TAG, "/// readECBalance | balance = " + bfECBalance.toHexString());
                ecBalance = Long.parseLong(bfECBalance.toHexString());
                // A non-QPBOC EC purchase takes BALANCE from the issuer data, hex characters 20 to
                // 29 prefixed with "00", instead of from the value just parsed.
                if (getTransCategory() == 1 && !isUseQPBOC() && isECTransaction()) {
                    BytesBuffer issData = new BytesBuffer();
                    ret = emvLevel2.getAppData("", issData);
                    if (ret == 0) {
                        String tagAppData = issData.toHexString();
                        if (tagAppData.length() >= 30) {
                            String balance = "00" + tagAppData.substring(20, 30);
                            icTransactionData.put("BALANCE", balance);
                        }
                    }
                } else {
                    icTransactionData.put("BALANCE", "" + ecBalance);
                }

            }
        }
        return true;
    }

    /**
     * Reads a primary and a secondary currency and balance pair from the card, each pair only when
     * both of its reads succeed. When only the secondary pair is present, it is promoted into
     * BALANCE, CURRENCY and ecBalance. Returns true when the map holds either currency key.
     */
    public boolean readDoubleBalance() {
        boolean ret = false;
        int balance = 0;
        BytesBuffer currency = new BytesBuffer();
        BytesBuffer bfBalance = new BytesBuffer();
        BytesBuffer deCurrency = new BytesBuffer();
        BytesBuffer bfBalanceSec = new BytesBuffer();
        if (emvLevel2.getDataFromCard("", deCurrency) == 0
                && emvLevel2.getDataFromCard("", currency) == 0) {
            balance = Integer.parseInt(BytesUtil.bytes2HexString(currency.getData()));
            icTransactionData.put("CURRENCY", "" + BytesUtil.bytes2HexString(deCurrency.getData()));
            icTransactionData.put("BALANCE", "" + balance);
            ecBalance = balance;
        }
        int balanceSec = 0;
        if (emvLevel2.getDataFromCard("", bfBalanceSec) == 0
                && emvLevel2.getDataFromCard("", bfBalance) == 0) {
            balanceSec = Integer.parseInt(BytesUtil.bytes2HexString(bfBalance.getData()));
            icTransactionData.put("SEC_CURRENCY", "" + BytesUtil.bytes2HexString(bfBalanceSec.getData()));
            icTransactionData.put("SEC_BALANCE", "" + balanceSec);
        }
        if (icTransactionData.get("CURRENCY") != null || icTransactionData.get("SEC_CURRENCY") != null) {
            ret = true;
            if (icTransactionData.get("CURRENCY") == null) {
                icTransactionData.put("BALANCE", "" + balanceSec);
                icTransactionData.put("CURRENCY", "" + BytesUtil.bytes2HexString(bfBalanceSec.getData()));
                ecBalance = balanceSec;
            }
        }
        return ret;
    }

    /**
     * Returns null when the kernel cannot provide its transaction data.
     */
    @Override
    public String getResultTLV() {
        TransData transData = new TransData();
        if (emvLevel2.getTransactionData(transData) != 0)
            return null;
        return getResultTLV(transData);
    }

    /**
     * Builds the host-facing result TLV from the kernel's transaction data and the stored card,
     * amount, date and AID fields; pan, candidateAppInfo, aidParam and the DATE and CARD_SN
     * entries must already be set.
     */
    protected String getResultTLV(TransData transData) {
        TLVDataList dataList = new TLVDataList();

        if (transData.getNumIssSrptRslt() >= 1) {
            dataList.addTLV(TLVData.fromData("", transData.getIssSrptRslt()));
        }

        int enableTAG91 = 0;
        // When TVR byte index 4 has bit 0x40, the cryptogram slot carries the first eight bytes of
        // the saved host tag 91, and the kernel's AC moves into tag 91 together with a flag byte
        // further down.
        if ((transData.getTVR()[4] & 0x40) == 0x40)
            enableTAG91 = 1;
        if (enableTAG91 != 0) {
            dataList.addTLV(TLVData.fromData("",
                    BytesUtil.hexString2Bytes(arpcErrTAG91.substring(0, 16))));
        } else {
            dataList.addTLV(TLVData.fromData("",
                    transData.getAC()));
        }

        // Under QPBOC the CID comes from bits 5 and 6 of issuer data byte index 4: 1 gives 0x40, 2
        // gives 0x80, 0 or 3 give 0. For example, 0x25 shifts to 2 and gives 0x80.
        if (isUseQPBOC() && transData.getIssAppDt() != null) {
            byte[] issAppData = transData.getIssAppDt();
            byte[] cid = new byte[1];
            // bits 5-6 of the fifth byte
            switch (issAppData[4] >> 4 & 3)
            {
            case 0:
                cid[0] = 0;
                break;
            case 1:
                cid[0] = 0x40;
                break;
            case 2:
                cid[0] = (byte) 0x80;
                break;
            case 3:
                cid[0] = 0;
                break;
            default:
                break;
            }
            dataList.addTLV(TLVData.fromData("", cid));
        } else if (transData.getCIDFlag() != 0) {
            dataList.addTLV(TLVData.fromData("",
                    new byte[] { transData.getCID() }));
        }

        dataList.addTLV(TLVData.fromData("", transData.getIssAppDt()));

        dataList.addTLV(TLVData.fromData("", transData.getUnpreNumber()));

        dataList.addTLV(TLVData.fromData("", transData.getATC()));

        if (isUseQPBOC()) {
            // QPBOC reports a TVR of five zero bytes instead of the kernel's.
            dataList.addTLV(TLVData.fromData("95", new byte[5]));
        } else {
            dataList.addTLV(TLVData.fromData("95",
                    transData.getTVR()));
        }

        if (enableTAG91 != 0) {
            dataList.addTLV(TLVData.fromData("91",
                    transData.getAC()));
            dataList.addTLV(TLVData.fromData("", new byte[]{1}));
        }

        dataList.addTLV(TLVData.fromData("",
                BytesUtil.hexString2Bytes(icTransactionData.get("DATE"))));

        dataList.addTLV(TLVData.fromData("",
                BytesUtil.hexString2Bytes(getProcCode())));

        dataList.addTLV(TLVData.fromData("",
                BytesUtil.hexString2Bytes(String.format("", getTransAmount()))));

        dataList.addTLV(TLVData.fromData("", BytesUtil.hexString2Bytes("0156")));

        dataList.addTLV(TLVData.fromData("82",
                transData.getAIP()));

        // An odd-length PAN gets the suffix appended so the hex conversion works on whole bytes.
        dataList.addTLV(TLVData.fromData("",
                BytesUtil.hexString2Bytes((pan.length() % 2 == 0) ? pan : pan + "")));

        dataList.addTLV(TLVData.fromData("",
                BytesUtil.hexString2Bytes("0156")));

        dataList.addTLV(TLVData.fromData("",
                transData.getCVMR()));

        dataList.addTLV(TLVData.fromData("",
                BytesUtil.hexString2Bytes(String.format("", getOtherAmount()))));

        dataList.addTLV(TLVData.fromData("", BytesUtil.hexString2Bytes(icTransactionData.get(
                "CARD_SN"))));

        dataList.addTLV(TLVData.fromData("", transData.getTSI()));

        dataList.addTLV(TLVData.fromData("50", candidateAppInfo.getAppLabel()));

        dataList.addTLV(TLVData.fromData("84", candidateAppInfo.getAID()));

        dataList.addTLV(TLVData.fromData("", candidateAppInfo.getAPN()));

        dataList.addTLV(TLVData.fromData("", currentTmCap));

        dataList.addTLV(TLVData.fromData("", new byte[]{EmvConfig.getTerminalConfig().getTmType()}));

        dataList.addTLV(get9F1E());

        dataList.addTLV(TLVData.fromData("", aidParam.getAppVerNo()));

        // Under QPBOC, an ARC of two zero bytes is sent as an empty value.
        if (isUseQPBOC() && Arrays.equals(transData.getARC(), new byte[2])) {
            dataList.addTLV(TLVData.fromData("", new byte[]{}));
        } else {
            dataList.addTLV(TLVData.fromData("", transData.getARC()));
        }

        // One buffer is reused for the reads below; each successful read replaces its content, and
        // the last one overwrites BALANCE.
        BytesBuffer time = new BytesBuffer();
        if (emvLevel2.getAppData("", time) == 0) {
            icTransactionData.put("TIME", BytesUtil.bytes2HexString(time.getData()));
        }
        if (emvLevel2.getAppData("", time) == 0) {
            dataList.addTLV(TLVData.fromData("", time.getData()));
        } else if (cardType == 1 &&isECTransaction()){
            dataList.addTLV(TLVData.fromData("", "".getBytes()));
        }

        if (emvLevel2.getAppData("", time) == 0) {
            dataList.addTLV(TLVData.fromData("", time.getData()));
        }

        if (arqc != null) {
            dataList.addTLV(TLVData.fromData("", arqc));
        }

        if (emvLevel2.getAppData("", time) == 0) {
            icTransactionData.put("BALANCE", time.toHexString());
        }

        return dataList.toString();
    }

    /**
     * On the background contactless path it removes a pending post and asks the kernel to abort,
     * returning false when abortQPBOC returns false. Otherwise it quits the worker looper, or sets
     * isAbort when the thread has not made its looper yet. Every notify call runs this, so a
     * transaction always ends by stopping its own worker loop.
     */
    @Override
    public boolean abort() {
        if (useInnerQPBOC) {
            uiHandler.removeCallbacks(innerQPBOCRunable);
            isQPBOCStarted = !emvLevel2.abortQPBOC();
            if (isQPBOCStarted) {
                return false;
            }
            return true;
        }

        if (workThread != null && workThread.isAlive()) {
            synchronized (workThread) {
                if (looper != null) {
                    looper.quit();
                    looper = null;
                } else {
                    isAbort = true;
                }
            }
        }

        return true;
    }

    /**
     * abort runs before the post, so no further worker steps execute; the handler then gets the
     * code with its getDescription text after the kernel log is written.
     */
    protected void notifyError(final int error) {
        Log.d(TAG, "/// notifyError | error = " + error);
        abort();
        isQPBOCStarted = false;
        runOnUi(new Runnable() {
            public void run() {
                outputKernLog();
                handler.onPBOCTransactionFinish(error, getDescription(error));
            }
        });
    }

    protected void notifyError(final int error, final String description) {
        Log.d(TAG, "/// notifyError | code = " + error + ", msg = " + description);
        abort();
        isQPBOCStarted = false;
        runOnUi(new Runnable() {
            public void run() {
                outputKernLog();
                handler.onPBOCTransactionFinish(error, description);
            }
        });
    }

    /**
     * Like notifyError, but it reports through onActionAnalysisResult and leaves isQPBOCStarted
     * unchanged.
     */
    protected void notifyAAResult(final int result) {
        Log.d(TAG, "/// notifyAAResult | code = " + result);
        abort();
        runOnUi(new Runnable() {
            public void run() {
                outputKernLog();
                handler.onActionAnalysisResult(result, null);
            }
        });
    }

    protected void notifyAAResult(final int result, final String tlv) {
        Log.d(TAG, "/// notifyAAResult | code = " + result + ", field = " + (tlv == null ? "null" : "******"));
        abort();
        runOnUi(new Runnable() {
            public void run() {
                outputKernLog();
                handler.onActionAnalysisResult(result, tlv);
            }
        });
    }

    /**
     * Reports code 9 with no description and, unlike the other notify methods, writes no kernel
     * log.
     */
    protected void notifyFinish() {
        abort();
        runOnUi(new Runnable() {
            public void run() {
                handler.onPBOCTransactionFinish(9, null);
            }
        });
    }

    @Override
    public String getReversalTLV() {
        return getAppTLVList(getReversalTLVTags());
    }

    @Override
    public String getUploadScriptTLV() {
        return getAppTLVList(getUploadScriptTLVTags());
    }

    /**
     * Adds each tag for which the kernel returns non-empty data, and creates the serial tag when
     * the kernel has none. The stored script result is appended when the list lacks its tag, but
     * only for a non-empty list. Returns null for an empty list.
     */
    @Override
    public String getAppTLVList(String[] tags) {
        BytesBuffer data = new BytesBuffer();
        TLVDataList list = new TLVDataList();
        for (String tag : tags) {
            if (emvLevel2.getAppData(tag, data) == 0) {
                if (data.getData().length > 0) {
                    list.addTLV(TLVData.fromData(tag, data.getData()));
                }
            } else if (tag.equals("")) {
                list.addTLV(get9F1E());
            }
        }
        if (!list.contains("") && scriptResult != null) {
            if (list.size() != 0) {
                return list.toString() + scriptResult;
            }
            return null;
        } else {
            if (list.size() != 0) {
                return list.toString();
            }
            return null;
        }

    }

    /**
     * Each entry is a hex TLV sent to the kernel; failures are only logged and the result is
     * always true.
     */
    @Override
    public boolean setEMVTLVList(List<String> tlvList) {
        for (String tlv : tlvList) {
            int ret = emvLevel2.setData(BytesUtil.hexString2Bytes(tlv));
            if (ret != 0) {
                Log.w(TAG, "setEMVTLVList | setData[" + tlv + "] fail(" + ret + ")");
            }
        }
        return true;
    }

    /**
     * Reads the device serial, keeps at most its first eight characters, and pads shorter serials
     * to eight with '0', so a ten-character serial keeps its first eight.
     */
    private TLVData get9F1E() {
        StringBuffer serialNum = new StringBuffer();
        emvLevel2.getEMVDeviceSn(serialNum);
        String sn = serialNum.toString();
        String snField = sn.length() > 8 ? sn.substring(0, 8) : sn;
        return TLVData.fromData("", FieldTypeUtil.addPadding(snField, true, '0', 8).getBytes());
    }

    /**
     * Tags collected by getReversalTLV and getUploadScriptTLV through getAppTLVList.
     */
    protected String[] getReversalTLVTags() {
        return new String[]{"95", "", "", "", ""};
    }

    protected String[] getUploadScriptTLVTags() {
        return new String[]{"", "95", "", "", "", "", "", "82", "", "", ""};
    }

    /**
     * Returns null when no AID parameters are selected; otherwise the first five AID bytes in hex
     * are matched against known prefixes, and "000" is returned when none matches.
     */
    @Override
    public String getCardOrg() {
        String orgTpag = null;
        if (aidParam != null) {
            String aid = BytesUtil.bytes2HexString(BytesUtil.subBytes(candidateAppInfo.getAID(), 0, 5));
            if (aid.equals("")) {
                orgTpag = "";
            } else if (aid.equals("")) {
                orgTpag = "";
            } else if (aid.equals("")) {
                orgTpag = "";
            } else if (aid.equals("")) {
                orgTpag = "";
            } else if (aid.equals("")) {
                orgTpag = "";
            } else if (aid.equals("")) {
                orgTpag = "";
            } else if (aid.equals("")) {
                orgTpag = "";
            } else {
                orgTpag = "000";
            }
        }
        return orgTpag;
    }

    /**
     * Paypass sequence: application start, record reading, then the final outcome. A failure
     * inside the first step has already notified, and a false result from the final step is only
     * logged because it notified too.
     */
    private void startPaypassProcess() {
        Log.d(TAG, "/// startPaypassProcess | ");
        if (startPaypassApplication()) {
            if (!readPaypassAppData()) {
                notifyError(11);
            } else {
                if (!finalPaypassProcess()) {
                    Log.d(TAG, "------finalProcess error-----");
                }
            }
        }
    }

    /**
     * Final selection, parameter loading and key loading, then GPO and record reading. A 226 from
     * either kernel call restarts the whole sequence recursively and returns that attempt's
     * result. Each other failure notifies before returning false.
     */
    private boolean startPaypassApplication() {
        boolean ret = false;
        int result = selectPaypassApplication();
        if (result != 0) {
            notifyError(result);
            return false;
        }
        if (!initPaypassApplication()) {
            notifyError(11);
            return ret;
        }
        if (!loadAllCAPKey()) {
            Log.d(TAG, "loadAllCAPKey fail");
            notifyError(11);
            return ret;
        }
        int epGPOProcess = emvLevel2.epGPOProcess();
        if (epGPOProcess == 226) {
            ret = startPaypassApplication();
        } else if (epGPOProcess != 0) {
            Log.e(TAG, "" + epGPOProcess);
            notifyError(11);
            return ret;
        } else {
            int epReadAppData = emvLevel2.epReadAppData();
            if (epReadAppData == 226) {
                ret = startPaypassApplication();
            } else if (epReadAppData != 0) {
                Log.e(TAG, "epReadAppData Ret = " + epReadAppData);
                notifyError(11);
                return ret;
            } else {
                return true;
            }
        }
        return ret;
    }

    /**
     * Kernel codes 224 and 225 become 28 and 29; 0 and every other code are returned unchanged.
     */
    private int selectPaypassApplication() {
        int epFinalSelect = emvLevel2.epFinalSelect();
        if (epFinalSelect != 0) {
            Log.d(TAG, "epFinalSelect ret = " + epFinalSelect);
            switch (epFinalSelect) {
            case 224:
                epFinalSelect = 28;
                break;
            case 225:
                epFinalSelect = 29;
                break;
            default:
                break;
            }
        }
        return epFinalSelect;
    }

    /**
     * Sends the terminal settings for the selected AID as separate setData calls in a fixed order,
     * returning false on the first failure. Amount and limits are formatted after their tag
     * prefixes, and the date and time are also stored for DATE, TIME and transTime.
     */
    private boolean initPaypassApplication() {
        Log.d(TAG, "initPaypassApplication | aid = " + ByteUtil.bytes2HexString(candidateAppInfo.getAID()));
        aidParam = AidParameterManager.getInstance().find(candidateAppInfo.getAID()).clone();
        if (aidParam == null) {
            Log.d(TAG, "aidParam = null");
            return false;
        }
        int ret = setEMVData9F33();
        if (ret != 0) {
            Log.e(TAG, "initPaypassApplication | setData 9F33 Ret = " + ret);
            return false;
        }
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes(""));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + String.format("", getTransAmount())));
        Log.d(TAG, "authAmount = " + getTransAmount());
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }
        String date = DateUtil.getCurrentTime("");
        icTransactionData.put("DATE", date);
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + date));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }
        String time = DateUtil.getCurrentTime("");
        icTransactionData.put("TIME", time);
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + time));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }
        this.setTransactionTime(date + time);
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + getProcCode()));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }
        // Limits pass through convertAmount, so stored decimal text becomes a number before
        // formatting, and out-of-range values become Integer.MAX_VALUE.
        String floorLimit = String.format("", convertAmount(aidParam.getRfFloorLmt()));
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + floorLimit));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }
        String rfLimit = String.format("", convertAmount(aidParam.getRfLimt()));
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + rfLimit));
        Log.d(TAG, " | setData DF812406" + rfLimit + "" + ret);
        if (ret != 0) {
            return false;
        }
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + rfLimit));
        Log.d(TAG, " | setData DF812506" + rfLimit + "" + ret);
        if (ret != 0) {
            return false;
        }
        String cvmLimit = String.format("", convertAmount(aidParam.getRfCVMLimt()));
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + cvmLimit));
        Log.d(TAG, " | setData DF812606" + cvmLimit + "" + ret);
        if (ret != 0) {
            return false;
        }
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes(""));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes(""));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + BytesUtil.bytes2HexString(aidParam.getAppVerNo())));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }

        ret = emvLevel2.setData(BytesUtil.hexString2Bytes(""));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }

        byte[] tagData = BytesUtil.hexString2Bytes("");
        // An AID whose first capability byte is 1 sends the alternate value instead of the default
        // one.
        if (aidParam.getTmCap()[0] == 1) {
            tagData = BytesUtil.hexString2Bytes("");
        }
        Log.d(TAG, "/// initPaypassApplication | tag DF8118 = " + ByteUtil.bytes2HexString(tagData));
        ret = emvLevel2.setData(tagData);
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes(""));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes(""));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }

        // The three TAC settings are sent as hex after their tag prefixes, in denial, online,
        // default order.
        String denial = BytesUtil.bytes2HexString(aidParam.getTACDenial());
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + denial));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }

        String online = BytesUtil.bytes2HexString(aidParam.getTACOnline());
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + online));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }

        String def = BytesUtil.bytes2HexString(aidParam.getTACDefault());
        ret = emvLevel2.setData(BytesUtil.hexString2Bytes("" + def));
        if (ret != 0) {
            Log.e(TAG, "" + ret);
            return false;
        }

        return true;
    }

    /**
     * Clears the kernel's keys and loads only the keys whose RID equals the first five bytes of
     * the selected AID. Each PublicKeyInfo handed over gets a four-byte zero expiry first, failed
     * loads are only logged, and the result is that of foreach.
     */
    private boolean loadAllCAPKey() {
        emvLevel2.delAllCAPKey();
        return PublicKeyParameterManager.getInstance().foreach(new BaseParameterManager.EachHandler<PublicKeyInfo>() {
            public boolean handle(PublicKeyInfo publicKeyInfo) {
                String rid = BytesUtil.bytes2HexString(publicKeyInfo.getRid());
                String aid = BytesUtil.bytes2HexString(BytesUtil.subBytes(candidateAppInfo.getAID(), 0, 5));
                publicKeyInfo.setExpiredDate(new byte[4]);
                if (rid.equalsIgnoreCase(aid)) {
                    int ret = emvLevel2.setCAPKey(publicKeyInfo);
                    Log.w(TAG, "loadAllCAPKey | setCAPKey | ret = " + ret);
                }
                return true;
            }
        });
    }

    /**
     * Stores holder name, card serial, product and label when the kernel has them; other reads are
     * only logged. Always returns true.
     */
    private boolean readPaypassAppData() {
        BytesBuffer buffer = new BytesBuffer();
        int ret = emvLevel2.getAppData("", buffer);
        if (ret != 0) {
            Log.e(TAG, "getAppData 5F20 Ret = " + ret);
        } else {
            icTransactionData.put("CARD_HOLDER_NAME", fetchCardHolderName(buffer));
        }

        buffer = new BytesBuffer();
        ret = emvLevel2.getAppData("", buffer);
        if (ret != 0) {
            Log.e(TAG, "getAppData 5F34 Ret = " + ret);
        } else {
            if (buffer.getData() != null) {
                icTransactionData.put("CARD_SN", BytesUtil.bytes2HexString(buffer.getData()));
            }
        }

        buffer = new BytesBuffer();
        ret = emvLevel2.getAppData("", buffer);
        if (ret != 0) {
            Log.e(TAG, "getAppData 9F63 Ret = " + ret);
        } else {
            if (buffer.getData() != null) {
                icTransactionData.put("CARD_PRODUCT", BytesUtil.bytes2HexString(buffer.getData()));
            }
        }

        buffer = new BytesBuffer();
        ret = emvLevel2.getAppData("", buffer);
        if (ret != 0) {
            Log.e(TAG, "getAppData 9F33 Ret = " + ret);
        }

        buffer = new BytesBuffer();
        ret = emvLevel2.getAppData("", buffer);
        if (ret != 0) {
            Log.e(TAG, "getAppData 9F6E Ret = " + ret);
        }

        buffer = new BytesBuffer();
        ret = emvLevel2.getAppData("", buffer);
        if (ret != 0) {
            Log.e(TAG, "getAppData 50 Ret = " + ret);
        } else {
            if (buffer.getData() != null) {
                icTransactionData.put("APP_LABEL", BytesUtil.bytes2HexString(buffer.getData()));
            }
        }
        return true;
    }

    /**
     * Mode 0 rebuilds track 2, PAN and expiry from the kernel's checksum data, and mode 1 runs the
     * cryptogram step with the forced-online flag. The outcome is then mapped: 306 ends as an
     * error and 307 is reported at once. Type 12 reports 301, and mode 0 reports 302. Otherwise
     * the ARQC TLV is stored and the CVM outcome decides the final report.
     */
    private boolean finalPaypassProcess() {
        final int epGetTransMode = emvLevel2.epGetTransMode();
        Log.d(TAG, "finalProcess | transMode = " + epGetTransMode);
        if (epGetTransMode != 0
                && epGetTransMode != 1) {
            Log.d(TAG, "epGetTransMode mode = " + epGetTransMode);
            notifyError(11);
            return false;
        }

        if (epGetTransMode == 0) {
            BytesBuffer buffer = new BytesBuffer();
            BytesBuffer oriData = new BytesBuffer();
            int ret = emvLevel2.epCompCryptCheckSumPPMag(buffer, oriData);
            Log.e(TAG, "epCompCryptCheckSumPPMag Ret = " + ret);
            // Checksum code 224 ends with 150; any other non-zero code ends with 11.
            if (ret == 224) {
                notifyError(150);
                return false;
            }
            if (ret != 0) {
                notifyError(11);
                return false;
            }
            track2 = ByteUtil.fromBytes(oriData.getData());
            pan = getPanFromTrack2(track2);
            icTransactionData.put("", pan);
            icTransactionData.put("TRACK2", track2);
            expiredDate = getExpiredDateFromTrack2(track2);
            if (expiredDate == null) {
                notifyError(11);
                return false;
            }
            icTransactionData.put("EXPIRED_DATE", expiredDate);
        } else if (epGetTransMode == 1) {
            int ret = emvLevel2.epGACProcess(isQPBOCForceOnline ? 1 : 0);
            if (ret != 0) {
                Log.e(TAG, "" + ret);
                notifyError(11);
                return false;
            }
        }
        PayPassRespData payPassRespData = new PayPassRespData();
        int ret = emvLevel2.epGetTransResult(payPassRespData);
        if (ret != 0) {
            Log.e(TAG, "epGetTransResult Ret = " + ret);
            notifyError(11);
            return false;
        }

        int result = getPaypassResult(payPassRespData);
        if (result == 306) {
            notifyError(result);
            return false;
        }else if(result == 307) {
        	notifyPaypassResult(result);
        	return true;
        }
        
        // In mode 1 the PAN comes from the kernel tag with trailing F removed, and track 2 from
        // the response when it has one.
        if (epGetTransMode == 1) {
            BytesBuffer issAppData = new BytesBuffer();
            ret = emvLevel2.getAppData("", issAppData);
            if (ret != 0) {
                Log.e(TAG, "getAppData 5A Ret = " + ret);
            }
            Log.d(TAG, "" + ByteUtil.bytes2HexString(issAppData.getData()));
            Log.d(TAG, "TRACK2 = " + ByteUtil.bytes2HexString(payPassRespData.getTrack2()));
            pan = getCardNo(issAppData.getData());
            icTransactionData.put("", pan);
            Log.d(TAG, "CARD_NO = " + pan);
            if(payPassRespData.getTrack2()!=null) {
            	track2 = BytesUtil.bytes2HexString(payPassRespData.getTrack2());
                icTransactionData.put("TRACK2",track2);
            }
        }

        BytesBuffer expiredDate = new BytesBuffer();
        ret = emvLevel2.getAppData("", expiredDate);
        if (ret != 0) {
            Log.e(TAG, "getAppData 5F24 Ret = " + ret);
        } else {
            byte[] expiredDateByte = expiredDate.getData();
            icTransactionData.put("EXPIRED_DATE", ByteUtil.bytes2HexString(expiredDateByte));
            Log.d(TAG, "EXPIRED_DATE = " + ByteUtil.bytes2HexString(expiredDateByte));
        }

        if (getTransType() == 12) {
            notifyPaypassResult(301);
            return true;
        } else if (epGetTransMode == 0) {
            notifyPaypassResult(302);
            return true;
        }

        icTransactionData.put("", generateARQCTLV(payPassRespData));
        Log.d(TAG, "" + icTransactionData.get(""));

        handlerPaypassCVM(payPassRespData.getCVMOutcome(), result);
        return true;
    }

    /**
     * Stores the CVM kind and reports the Paypass result; only case 2 asks the handler for an
     * online PIN first. Unknown values report without storing a CVM.
     */
    private void handlerPaypassCVM(byte CVMOutome, final int result) {
        Log.d(TAG, "handlerPaypassCVM | cvm = " + CVMOutome + ", paypassResult = " + result);
        switch (CVMOutome) {
        case 0:
            icTransactionData.put("", "");
            notifyPaypassResult(result);
            break;
        case 1:
            icTransactionData.put("", "");
            notifyPaypassResult(result);
            break;
        case 2:
            icTransactionData.put("", "CVM_ONLINE_PIN");
            readPaypassPin(new NextOperation() {
                @Override
                public void run() {
                    notifyPaypassResult(result);
                }
            });
            break;
        case 3:
            icTransactionData.put("", "CVM_CONFCODE");
            notifyPaypassResult(result);
            break;
        default:
            notifyPaypassResult(result);
            break;
        }
    }

    /**
     * Maps the kernel outcome: 1 to 304, 2 to 305, 3 to 303, 4 to 307, 6 to 308, and anything else
     * to 306 after writing the kernel log.
     */
    private int getPaypassResult(PayPassRespData payPassRespData) {
        int result = 0;
        byte cTranOutcome = payPassRespData.getTransOutcome();
        Log.d(TAG, "cTranOutcome = " + cTranOutcome);
        switch (cTranOutcome) {
        case 1:
            result = 304;
            break;
        case 2:
            result = 305;
            break;
        case 3:
            result = 303;
            break;
        case 4:
            result = 307;
            break;
        case 6:
            result = 308;
            break;
        default:
            Log.d(TAG, "getPaypassResult: outcome is " + cTranOutcome);
            outputKernLog();
            result = 306;
            break;
        }
        return result;
    }

    /**
     * Builds the online request from the Paypass response, adding optional fields only when their
     * flags are set; a missing CID becomes 0x80. The terminal capability comes from the kernel or
     * from currentTmCap. Under a KERNID of "VISA" on card type 1, one extra tag is added when its
     * reply is long enough. Balances stored before and after the cryptogram step are added when
     * present.
     */
    private String generateARQCTLV(PayPassRespData payPassRespData) {
        TLVDataList dataList = new TLVDataList();
        if (payPassRespData.getFlgAC() != 0) {
            dataList.addTLV(TLVData.fromData("", payPassRespData.getAC()));
        }
        if(payPassRespData.getFlgCID()!=0) {
        	dataList.addTLV(TLVData.fromData("",new byte[]{payPassRespData.getCID()}));
        }else {
        	dataList.addTLV(TLVData.fromData("",new byte[]{(byte)0x80}));
        }
        dataList.addTLV(TLVData.fromData("",payPassRespData.getIssAppData()));
        dataList.addTLV(TLVData.fromData("",payPassRespData.getUnpreNumber()));
        if(payPassRespData.getFlgATC()!=0) {
            dataList.addTLV(TLVData.fromData("",payPassRespData.getATC()));
        }
        if(payPassRespData.getFlgTVR()!=0) {
            dataList.addTLV(TLVData.fromData("95",payPassRespData.getTVR()));
        }
        dataList.addTLV(TLVData.fromData("",payPassRespData.getDate()));
        dataList.addTLV(TLVData.fromData("",new byte[] {payPassRespData.getTransType()}));
        dataList.addTLV(TLVData.fromData("",payPassRespData.getAuthAmount()));
        dataList.addTLV(TLVData.fromData("",payPassRespData.getTransCurrency()));
        if(payPassRespData.getFlgAIP() != 0) {
            dataList.addTLV(TLVData.fromData("82",payPassRespData.getAIP()));
        }
        dataList.addTLV(TLVData.fromData("",payPassRespData.getTermCountryCode()));
        BytesBuffer buffer = new BytesBuffer();
        if(emvLevel2.getAppData("", buffer) == 0) {
        	dataList.addTLV(TLVData.fromData("",buffer.getData()));
        }else {
        	dataList.addTLV(TLVData.fromData("",currentTmCap));
        }
        
        if(payPassRespData.getFlgCVMR()!=0) {
        	dataList.addTLV(TLVData.fromData("",payPassRespData.getCVMR()));
        	
        }
        dataList.addTLV(TLVData.fromData("84",payPassRespData.getAID()));
        dataList.addTLV(TLVData.fromData("",new byte[] {EmvConfig.getTerminalConfig().getTmType()}));
        dataList.addTLV(get9F1E());
        dataList.addTLV(TLVData.fromData("", aidParam.getAppVerNo()));
        BytesBuffer buffer1 = new BytesBuffer();
        if(emvLevel2.getAppData("", buffer1)==0) {
        	dataList.addTLV(TLVData.fromData("",buffer1.getData()));
        }
        BytesBuffer buffer2 = new BytesBuffer();
        if(emvLevel2.getAppData("", buffer2)==0) {
        	dataList.addTLV(TLVData.fromData("",buffer2.getData()));
        }
        BytesBuffer buffer3 = new BytesBuffer();
        if(emvLevel2.getAppData("", buffer3)==0) {
        	dataList.addTLV(TLVData.fromData("50",buffer3.getData()));
        }
        
        BytesBuffer buffer4 = new BytesBuffer();
        if(emvLevel2.getAppData("", buffer4)==0) {
        	dataList.addTLV(TLVData.fromData("",buffer4.getData()));
        }
        
        BytesBuffer buffer5 = new BytesBuffer();
        if(emvLevel2.getAppData("", buffer5)==0) {
        	dataList.addTLV(TLVData.fromData("",buffer5.getData()));
        }

        if(getCardType() == 1 &&getTransData("KERNID").toUpperCase().equals("VISA")) {
        	List<String> tagList = new ArrayList<>();
        	tagList.add("");
        	int ret1 = emvLevel2.getVISAEMVTag(tagList, 2, buffer1);
        	Log.w(TAG, ""+ret1);
        	String ret2 = buffer1.toHexString() ;
        	Log.w(TAG, "9F5D tagString = " + ret2);
        	// The first two hex characters of the reply are read as its length; the tag is added
        	// only when the kernel call succeeded, that length is positive, and the reply has more
        	// than eight hex characters.
        	int Visa9F5D_length = Integer.parseInt( ret2.substring(0,2));
        	if(ret1 == 0 && Visa9F5D_length > 0 && ret2.length()>8) {
        		TLVDataList dataList_temp = TLVDataList.fromBinary(buffer1.toHexString().substring(2));
        		dataList.addTLV(dataList_temp.getTLV(""));
        		Log.w(TAG, ""+ dataList_temp.getTLV("").getValue());
        	}
        }

        String QPBOC_BEFORE_BALANCE_TAG = icTransactionData.get("BEFORE_GAC_BALANCE");
        if (QPBOC_BEFORE_BALANCE_TAG != null) {
            dataList.addTLV(TLVData.fromData("", ByteUtil.hexString2Bytes(QPBOC_BEFORE_BALANCE_TAG)));
        } else {
            Log.w(TAG, "/// generateARQCTLV | BEFORE_GAC_BALANCE is null");
        }
        String QPBOC_AFTER_BALANCE_TAG = icTransactionData.get("AFTER_GAC_BALANCE");
        if (QPBOC_AFTER_BALANCE_TAG != null) {
            dataList.addTLV(TLVData.fromData("", ByteUtil.hexString2Bytes(QPBOC_AFTER_BALANCE_TAG)));
        } else {
            Log.w(TAG, "/// generateARQCTLV | AFTER_GAC_BALANCE is null");
        }
        return dataList.toString();
    }

    /**
     * Stops the worker through abort and reports the Paypass code with no description after
     * writing the kernel log.
     */
    private void notifyPaypassResult(final int result) {
        abort();
        runOnUi(new Runnable() {
            public void run() {
                outputKernLog();
                handler.onPBOCTransactionFinish(result, null);
            }
        });
    }

    /**
     * Shows the online PIN prompt; confirm and cancel both continue with next on the UI side, and
     * the PIN data is not used. Always returns true.
     */
    protected boolean readPaypassPin(final NextOperation next) {
        runOnUi(new Runnable() {
            public void run() {
                handler.cardHolderValidateOnlinePin(new PinConfirmHandler() {
                    public void confirm(byte[] pinData) {
                        next.run();
                    }

                    public void cancel() {
                        next.run();
                    }
                });
            }
        });
        return true;
    }

    /**
     * Decodes the holder name from GBK up to the first zero byte; a null buffer or null data gives
     * an empty string.
     */
    private String fetchCardHolderName(BytesBuffer buffer) {
        if (buffer == null || buffer.getData() == null) {
            return "";
        }
        byte[] data = buffer.getData();
        int i = 0;
        for (; i < data.length; i++) {
            if (data[i] == 0) {
                break;
            }
        }
        return ByteUtil.fromGBK(BytesUtil.subBytes(data, 0, i));
    }

    /**
     * Hex-encodes the bytes in uppercase and removes trailing F padding.
     */
    private String getCardNo(byte[] oriData) {
        String pan = BytesUtil.bytes2HexString(oriData).toUpperCase(Locale.US);
        int end = pan.length() - 1;
        while (end >= 0 && pan.charAt(end) == 'F') end--;
        return pan.substring(0, end + 1);
    }

    /**
     * Parses the bytes as GBK decimal text, with null giving 0. When the long and int parses
     * disagree it returns Integer.MAX_VALUE, which keeps the callers' int casts and limit
     * comparisons from wrapping.
     */
    protected static long convertAmount(byte[] amt) {
        Log.e(TAG, "/// convertAmount | amt = " + ByteUtil.bytes2HexString(amt));
        if (amt == null) {
            return 0;
        }
        long lAmt = NumberUtil.parseLong(StringUtil.fromGBK(amt));
        int limt = NumberUtil.parseInt(StringUtil.fromGBK(amt));

        Log.d(TAG, "/// convertAmount | lAmt = " + lAmt + "" + limt);
        if (lAmt != limt) {
            return Integer.MAX_VALUE;
        } else {
            return lAmt;
        }
    }

    /**
     * Encodes with the named charset; returns null when that charset is unsupported.
     */
    private static byte[] gbk(String src) {
        try {
            return src.getBytes("");
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    /**
     * Plain string map for the transaction results that getTransData reads.
     */
    class ICTransactionData extends HashMap<String, String> {

        private static final long serialVersionUID = 1L;
    }

    /**
     * Marks a chain step passed to the next stage; each step receives one and either runs it or
     * ends the transaction.
     */
    protected interface NextOperation extends Runnable {
    }

    /**
     * Reads the kernel log every time but writes it only when output is enabled. The file is
     * opened without append, so it holds only the latest log, and the descriptor is synced before
     * close; I/O errors are printed and ignored.
     */
    public void outputKernLog() {

        String kernelLog = emvLevel2.getKernelLog();
        Log.i("L2 kern log", ""+kernelLog);
        if (kernelLog != null && outputLog) {

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(FilePath.getEMVLogPath());
                fileOutputStream.write(ByteUtil.toGBK(kernelLog));
                fileOutputStream.getFD().sync();
                fileOutputStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e(TAG, "---------------- EMVLog is empty or outputLog is closed! -----------------");
        }
    }

    /**
     * Forwards kernel progress and output messages to the listener as hex strings; a null listener
     * makes both callbacks do nothing.
     */
    @Override
    public void setPaypassEventListener(final PaypassEventListener listener) {
        emvLevel2.setPaypassEventHandler(new EMVL2.PaypassEventHandler() {

            public void onProcessMsg(BytesBuffer bytesBuffer) {
                if (listener != null) {
                    String msg = ByteUtil.bytes2HexString(bytesBuffer.getData());
                    listener.onProcessMsg(msg);
                }
            }

            public void onProcessOut(BytesBuffer bytesBuffer) {
                Log.d(TAG, "/// setPaypassEventListener | out data = " + bytesBuffer.getData());
                if (listener != null) {
                    String out = ByteUtil.bytes2HexString(bytesBuffer.getData());
                    listener.onProcessOut(out);
                }
            }
        });
    }

    /**
     * Chooses a capability template by kernel id, or by AID prefix when the kernel id is neither
     * value. Outside QPBOC, the foreign templates are replaced by the default one with bit 0x10 of
     * byte 1 set and 0x01 cleared, while the configured default sets 0x01 and clears 0x10. An AID
     * with capability byte 0 then clears 0x40 of byte 1, and the result is sent to the kernel.
     */
    private int setEMVData9F33() {
        if (kernId.getValue() == KERNELID_VISA || isVisaAid(aidParam.getAID())) {
            Log.i(TAG, "");
            currentTmCap = getDefaultVisaTmCap();
            Log.i(TAG, "/// setEMVData9F33 | default visa tmp = " + ByteUtil.bytes2HexString(currentTmCap));
            if (!useQPBOC) {
                currentTmCap = getDefaultTmCap();
                Log.i(TAG, "");
                currentTmCap[1] |= 0x10;
                currentTmCap[1] &= 0xfe;
            }
        } else if (kernId.getValue() == KERNELID_MASTER || isMasterAid(aidParam.getAID())) {
            Log.i(TAG, "");
            currentTmCap = getDefaultMasterTmCap();
            Log.i(TAG, "/// setEMVData9F33 | default master tmp = " + ByteUtil.bytes2HexString(currentTmCap));
            if (!useQPBOC) {
                currentTmCap = getDefaultTmCap();
                Log.i(TAG, "");
                currentTmCap[1] |= 0x10;
                currentTmCap[1] &= 0xfe;
            }
        } else {
            // The configured capability is cloned before the bit changes, so the stored
            // configuration stays untouched; a null configuration falls back to the default
            // template.
            byte[] tmCap = EmvConfig.getTerminalConfig().getTmCap();
            currentTmCap = tmCap == null ? getDefaultTmCap() : tmCap.clone();
            Log.i(TAG, "/// setEMVData9F33 | default tmp = " + ByteUtil.bytes2HexString(currentTmCap));
            if (!useQPBOC) {
                Log.i(TAG, "");
                currentTmCap[1] |= 0x01;
                currentTmCap[1] &= 0xef;
            }
        }
        Log.i(TAG, "/// setEMVData9F33 | after set = " + ByteUtil.bytes2HexString(currentTmCap));
        if (aidParam.getTmCap() != null) {
            if (aidParam.getTmCap()[0] == 0) {
                currentTmCap[1] &= 0xbf;
            }
        }
        Log.i(TAG, "" + ByteUtil.bytes2HexString(currentTmCap));
        return emvLevel2.setData(BytesUtil.hexString2Bytes("" + ByteUtil.bytes2HexString(currentTmCap)));
    }

    private byte[] getDefaultTmCap() {
        return DEFAULT_TMCAP.clone();
    }

    private byte[] getDefaultVisaTmCap() {
        return DEFAULT_VISA_TMCAP.clone();
    }

    private byte[] getDefaultMasterTmCap() {
        return DEFAULT_MASTER_TMCAP.clone();
    }

    /**
     * Prefix tests like isUnionPayAid: a shorter AID returns false and a null AID throws.
     */
    public boolean isVisaAid(byte[] aid) {
        return (VISA_AID_HEAD.length <= aid.length
                && Arrays.equals(BytesUtil.subBytes(aid, 0, VISA_AID_HEAD.length), VISA_AID_HEAD));
    }

    public boolean isMasterAid(byte[] aid) {
        return (MASTER_AID_HEAD.length <= aid.length
                && Arrays.equals(BytesUtil.subBytes(aid, 0, MASTER_AID_HEAD.length), MASTER_AID_HEAD));
    }

    /**
     * Compares a dotted version with 1.2.29 part by part. The first larger part returns true, a
     * smaller part returns false, and equal parts continue until the last part of the given
     * version. So "1.3.0" and "1.2.29" give true, "1.2.3" gives false, and "1.2" gives true. Empty
     * input gives false, and a non-numeric part throws NumberFormatException.
     */
    private boolean supportPaypass(String versionStandar) {
        boolean ret = false;
        Log.d(TAG, "/// supportPaypass | mcVersion = " + versionStandar);
        if (TextUtils.isEmpty(versionStandar)) {
            return ret;
        } else {
            String[] deviceVersion = versionStandar.split("\\.");
            String[] standardVersion = {"1", "2", "29"};
            for (int i = 0; i < deviceVersion.length; i++) {
                if (Integer.parseInt(deviceVersion[i]) >= Integer.parseInt(standardVersion[i])) {
                    if (Integer.parseInt(deviceVersion[i]) != Integer.parseInt(standardVersion[i])) {
                        ret = true;
                        break;
                    } else {
                        if (i == deviceVersion.length - 1) {
                            ret = true;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
        }
        return ret;
    }
}
