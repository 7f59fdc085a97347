/*
 * Reads the transaction log records of a PBOC chip card through the EMVL2 kernel and hands them to
 * a subclass as TLV lists. start chains the steps through NextInvoker callbacks: load the terminal
 * AIDs, run application selection, pick an application, pick a card log entry, then read each log
 * record and rebuild it as TLV using the card's log format. Each step calls the next only on
 * success, and failures are reported through onError, onNoApplication or onNoRecord, while success
 * ends in onReady. Selection runs twice through selectApplication: first over candidate
 * applications, then over log entries, with a non-null candidateAppList marking the first pass.
 */
package com.landicorp.deviceservice.pboc;

import com.landicorp.android.eptapi.emv.EMVL2;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.emv.data.CardLogInfo;
import com.landicorp.android.eptapi.emv.data.CardTypeInfo;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.Log;
import com.landicorp.deviceservice.parameter.AidParameter;
import com.landicorp.deviceservice.parameter.AidParameterManager;
import com.landicorp.deviceservice.parameter.BaseParameterManager;
import com.landicorp.deviceservice.util.TLVData;
import com.landicorp.deviceservice.util.TLVDataList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ECRecordReader {
    /**
     * isECLoad is stored first because startCardLogApplication and makeRecord read it later. Each
     * nextStep is called directly, so the chain runs on the caller's thread except where a
     * subclass answers onSelectApplication later.
     */
    public void start(final int cardType, boolean isECLoad) {
        this.isECLoad = isECLoad;
        initApplication(new NextInvoker<Void>() {
            @Override
            public void nextStep(Void input) {
                startAppSelection(cardType, new NextInvoker<List<String>>() {
                    @Override
                    public void nextStep(List<String> appNames) {
                        selectApplication(appNames, new NextInvoker<CardLogInfo>() {
                            @Override
                            public void nextStep(CardLogInfo logInfo) {
                                readCardLogRecord(logInfo);
                            }
                        });
                    }
                });
            }
        });
    }

    abstract protected void onNoApplication();

    abstract protected void onNoRecord();

    /**
     * The handler expects a 1-based index, because select subtracts 1. This can be called twice
     * per run: once for applications, then again for log entries when there is more than one.
     */
    abstract protected void onSelectApplication(List<String> appNames, PBOCTransaction.ApplicationSelectionHandler handler);

    abstract protected void onError(int errorCode);

    abstract protected void onReady(List<TLVDataList> records);

    private EMVL2 emvl2;
    /**
     * Log entries for the chosen application, read by the second pass of startCardLogApplication.
     */
    private List<CardLogInfo> cardLogList;
    /**
     * Holds the candidates from application selection; it is non-null only during the first pass
     * and is cleared once log entries are fetched.
     */
    private List<CandidateAppInfo> candidateAppList;
    private boolean isECLoad;
    private static final String TAG = ECRecordReader.class.getSimpleName();

    public ECRecordReader() {
        emvl2 = EMVL2.getInstance();
    }

    /**
     * Resets per-run state and reloads the kernel's terminal AID list from the stored
     * AidParameters, so lists and AIDs from a previous run do not carry over.
     */
    private void initApplication(final NextInvoker<Void> next) {
        cardLogList = null;
        candidateAppList = null;
        emvl2.delAllTerminalAIDList();
        AidParameterManager.getInstance().foreach(new BaseParameterManager.EachHandler<AidParameter>() {
            @Override
            public boolean handle(AidParameter parameter) {
                emvl2.setAidListItem(parameter.getAID(), parameter.getPartSelect());
                return true;
            }
        });
        next.nextStep(null);
    }

    private void startAppSelection(int cardType, final NextInvoker<List<String>> next) {
        CardTypeInfo cardTypeInfo = new CardTypeInfo();
        cardTypeInfo.setCardType(cardType);
        // Contactless cards use protocol 1, and any type other than CARD_INSERT gets kernel kind
        // 0x44; the list is created here so the kernel can fill it.
        cardTypeInfo.setProtocol(cardType == PBOCTransaction.CARD_RF ? 1 : 0);
        candidateAppList = new ArrayList<>();
        emvl2.setKernKind(cardType == PBOCTransaction.CARD_INSERT ? 0 : 0x44);
        int ret = emvl2.startAppSelection(cardTypeInfo, 0, candidateAppList);
        // A non-zero kernel code goes to onError, while code 0 with an empty list means no
        // application matched.
        if (ret != 0) {
            notifyError(ret);
            return;
        }
        if (candidateAppList.isEmpty()) {
            onNoApplication();
            return;
        }

        List<String> appNames = new ArrayList<>();
        for (CandidateAppInfo appInfo : candidateAppList)
            appNames.add(getAppName(appInfo));
        next.nextStep(appNames);
    }

    /**
     * A single entry is taken without asking; otherwise the subclass picks, and its 1-based choice
     * becomes the 0-based index that startCardLogApplication expects.
     */
    private void selectApplication(
            final List<String> appNames,
            final NextInvoker<CardLogInfo> next) {
        if (appNames.size() == 1) {
            startCardLogApplication(0, next);
            return;
        } else
            onSelectApplication(appNames, new PBOCTransaction.ApplicationSelectionHandler() {
                @Override
                public void select(int index) {
                    startCardLogApplication(index - 1, next);
                }
            });
    }

    /**
     * In the first pass, while candidateAppList is set, the chosen application is selected and its
     * log entries are fetched; the kernel takes the index 1-based, so choice 2 gives appIndex 1
     * and kernel index 2. In the second pass, after the list is cleared, the call picks entry
     * appIndex from cardLogList.
     */
    private void startCardLogApplication(int appIndex, final NextInvoker<CardLogInfo> next) {
        if (candidateAppList != null) {
            // Kernel option 5 is set from isECLoad before the log selection.
            emvl2.setKernelOption(5, isECLoad ? 1 : 0);
            CardTypeInfo cardTypeInfo = new CardTypeInfo();
            List<CardLogInfo> cardLogList = new ArrayList<>();
            int ret = emvl2.startCardLogAppSelection(cardTypeInfo, appIndex + 1, cardLogList);
            if (ret == 0) {
                this.cardLogList = cardLogList;
                if (cardLogList.isEmpty()) {
                    // fall back to a default log entry (SFI 0x0B, 10 records)
                    cardLogList.add(new CardLogInfo() {
                        private static final long serialVersionUID = 1L;

                        @Override
                        public byte getSFI() {
                            return 0x0B;
                        }

                        @Override
                        public int getLogNum() {
                            return 10;
                        }
                    });
                }
                // Names must be resolved before candidateAppList is cleared, because findAppName
                // searches it; clearing it is what sends the next call into the second branch.
                List<String> appNameList = new ArrayList<>();
                for (CardLogInfo cardLogInfo : cardLogList)
                    appNameList.add(findAppName(cardLogInfo.getAID()));
                candidateAppList = null;
                selectApplication(appNameList, next);
            } else {
                onNoRecord();
            }
        } else {
            if (cardLogList != null) {
                CardLogInfo cardLogInfo = cardLogList.get(appIndex);
                // An entry with zero records ends with onNoRecord instead of being read.
                if (cardLogInfo.getLogNum() == 0) {
                    onNoRecord();
                } else {
                    next.nextStep(cardLogInfo);
                }
            }
        }
    }

    /**
     * Fetches the log format once, then reads records 1 to getLogNum from the entry's SFI. Failed
     * reads are logged and skipped, so onReady gets only the records that were read, and
     * onNoRecord is called if none were. A failure to read the format goes to onError.
     */
    private void readCardLogRecord(CardLogInfo cardLogInfo) {
        BytesBuffer cardLogFormat = new BytesBuffer();
        int ret = emvl2.getCardLogFormat(cardLogFormat);
        if (ret == 0) {
            List<TLVDataList> cardLogRecordList = new ArrayList<>();
            for (int i = 0; i < cardLogInfo.getLogNum(); ++i) {
                BytesBuffer tlvRecordData = new BytesBuffer();
                ret = emvl2.getRecordData(i + 1, cardLogInfo.getSFI(), tlvRecordData);
                if (ret != 0) {
                    Log.e(TAG, "getRecordData error: 0x" + Integer.toHexString(ret));
                } else {
                    cardLogRecordList.add(makeRecord(cardLogFormat, tlvRecordData.getData()));
                }
            }

            if (cardLogRecordList.isEmpty()) {
                onNoRecord();
                return;
            }
            onReady(cardLogRecordList);
        } else {
            notifyError(ret);
        }
    }

    /**
     * Splits one raw record into TLVs: format holds each field's tag and length, and src holds the
     * values back to back. srcPos walks format and offset walks src; for example, an entry using 3
     * format bytes with a 6-byte value moves srcPos from 0 to 3 and offset from 0 to 6, or from 14
     * to 20 for a load log.
     */
    private TLVDataList makeRecord(BytesBuffer format, byte[] src) {
        int offset = 0;
        int srcPos = 0;

        TLVDataList list = new TLVDataList();
        int formatLength = format.getData().length;
        if (isECLoad) {
            // load logs start with a 14-byte block stored under tag AD
            byte[] key = BytesUtil.subBytes(src, 0, 14);
            list.addTLV(TLVData.fromData("AD", key));
            offset = 14;
        }
        while (srcPos < formatLength) {
            TLVData tlv = TLVData.fromRawData(format.getData(), srcPos, src, offset);
            list.addTLV(tlv);
            srcPos += tlv.getTLLength();
            offset += tlv.getLength();
        }
        return list;
    }

    /**
     * Returns the display name of the candidate whose AID equals aid, or an empty string when none
     * matches.
     */
    private String findAppName(byte[] aid) {
        for (CandidateAppInfo appInfo : candidateAppList) {
            if (Arrays.equals(appInfo.getAID(), aid))
                return getAppName(appInfo);
        }
        return "";
    }

    /**
     * Prefers the preferred name when the issuer code table flag is 1, then the label, both
     * decoded as GBK, and otherwise uses the AID in hex. An empty field or one with a leading zero
     * byte counts as absent, and if GBK is unsupported the name stays empty.
     */
    private static String getAppName(CandidateAppInfo appInfo) {
        String appName = "";
        try {
            if (appInfo.getAPN().length > 0 && appInfo.getAPN()[0] != 0x00 && appInfo.getIssCTIndexFlag() == 0x01)
                appName = new String(appInfo.getAPN(), "GBK");
            else if (appInfo.getAppLabel().length > 0 && appInfo.getAppLabel()[0] != 0x00)
                appName = new String(appInfo.getAppLabel(), "GBK");
            else
                appName = BytesUtil.bytes2HexString(appInfo.getAID());
        } catch (UnsupportedEncodingException e) {
        }
        return appName;
    }

    /**
     * Logs the code and the kernel log before the subclass callback, so the kernel state at the
     * failure is recorded.
     */
    private void notifyError(int result) {
        Log.d(TAG, "---------------error(" + result + ")---------------");
        Log.i("L2 kern log", "" + emvl2.getKernelLog());
        onError(result);
    }

    /**
     * Continuation for the next step of start; each step calls it only when it succeeds.
     */
    private interface NextInvoker<T> {
        void nextStep(T input);
    }
}
