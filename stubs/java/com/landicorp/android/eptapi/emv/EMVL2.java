package com.landicorp.android.eptapi.emv;

import com.landicorp.android.eptapi.card.InsertCpuCardDriver;
import com.landicorp.android.eptapi.card.PresentedCard;
import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.device.RFCardReader;
import com.landicorp.android.eptapi.emv.data.AppInitData;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.emv.data.CardLogInfo;
import com.landicorp.android.eptapi.emv.data.CardTypeInfo;
import com.landicorp.android.eptapi.emv.data.GMPublicKeyInfo;
import com.landicorp.android.eptapi.emv.data.PayPassRespData;
import com.landicorp.android.eptapi.emv.data.PublicKeyInfo;
import com.landicorp.android.eptapi.emv.data.StartAppData;
import com.landicorp.android.eptapi.emv.data.TerminalFixData;
import com.landicorp.android.eptapi.emv.data.TransData;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the EMV level 2 kernel of Landi's EPT API (not served). It walks the contact/
 * contactless EMV steps with the card in the stand-in readers, by APDU: application selection
 * (SELECT by each terminal AID, 00A40400), final selection (its FCI), GET PROCESSING OPTIONS
 * (80A8000002830000, format 1 or 2 answer with AIP and AFL), READ RECORD of each AFL record
 * (00B2), GET DATA (80CA) and GENERATE AC (80AE80 asking for an ARQC). Data objects read from the
 * card and those the terminal sets (setData, TLV) are kept by tag for getAppData. The steps it has
 * no card exchange for (offline data authentication, restrictions, risk management, cardholder
 * verification) pass. Methods return 0 on success, an error code otherwise.
 */
public class EMVL2 {

	public static final int ERROR_NO_CARD = 0x8F;
	public static final int ERROR_CARD = 0x90;
	public static final int ERROR_NO_DATA = 0x91;
	public static final int ERROR_DATA = 0x92;

	public static class KernID {
		private int value;
		private String name = "PBOC";

		public int getValue() {
			return value;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public static class ProcessRestrict {
	}

	public static class RiskResult {
	}

	public interface PaypassEventHandler {
		void onProcessMsg(BytesBuffer msg);

		void onProcessOut(BytesBuffer out);
	}

	public static class QPBOCData {
		public static class AppParam {
			public void setAid(byte[] v) {}
			public void setAppVerNo(byte[] v) {}
			public void setDdol(byte[] v) {}
			public void setPercent(byte[] v) {}
			public void setMaxPercent(byte[] v) {}
			public void setTac_Default(byte[] v) {}
			public void setTac_Denial(byte[] v) {}
			public void setTac_Online(byte[] v) {}
			public void setTdol(byte[] v) {}
			public void setTmCapAd(byte[] v) {}
			public void setFlagFor9F66(byte[] v) {}
			public void setLmt(int v) {}
			public void setFloorLmt(int v) {}
			public void setRfLimt(int v) {}
			public void setRfCVMLimt(int v) {}
			public void setRfFloorLmt(int v) {}
			public void setEcLimt(int v) {}
			public void setPartSelect(byte v) {}
			public void setEcflag(byte v) {}
			public void setTmCap(byte v) {}
			public void setTmType(byte v) {}
			public void setForceOnline(boolean v) {}
		}

		public void setAmount(int v) {}
		public void setKernKind(int v) {}
		public void setLogMode(int v) {}
		public void setProcCode(int v) {}
		public void setRiskManageCheckFlag(int v) {}
		public void setTerminalTransactionCategoryCode(int v) {}
		public void setMerchantId(String v) {}
		public void setMerchantName(String v) {}
		public void setTerminalId(String v) {}
		public void setSupportEC(boolean v) {}
		public void setSupportGM(boolean v) {}
		public void setTerminalCap(byte[] v) {}
		public void setTerminalFixData(TerminalFixData v) {}
		public void addAppParam(AppParam v) {}
		public void addKeyInfo(PublicKeyInfo v) {}
		public void addPublicKeyGM(GMPublicKeyInfo v) {}
	}

	public interface QPBOCProcessListener {
		void onCrash();
		void onTransactionInitFail(int error, RFCpuCardDriver driver);
		void onOfflineAuthFail(int error, RFCpuCardDriver driver);
		void onCardPassFail(int error, RFCpuCardDriver driver);
		void onAppStartFail(int error, RFCpuCardDriver driver);
		void onAppSelectFail(int error, RFCpuCardDriver driver);
		void onAppDataReadFail(int error, RFCpuCardDriver driver);
		void onActivateFail(int error, RFCpuCardDriver driver);
		void onFinish(int result, QPBOCResultData data);
	}

	public static class QPBOCResultData {
		public int getAppIndex() { return 0; }
		public String getBalance() { return null; }
		public String getPan() { return null; }
		public String getTrack2() { return null; }
		public String getExpiredDate() { return null; }
		public String getCardSn() { return null; }
		public CandidateAppInfo getCandidateAppInfo() { return null; }
		public java.util.Date getDateTime() { return new java.util.Date(); }
	}

	private static final EMVL2 INSTANCE = new EMVL2();

	private final List<byte[]> terminalAids = new ArrayList<>();
	private final List<PublicKeyInfo> caKeys = new ArrayList<>();
	private final List<GMPublicKeyInfo> gmCaKeys = new ArrayList<>();
	private final Map<String, byte[]> data = new LinkedHashMap<>();
	private int cardType;
	private List<CandidateAppInfo> candidates = new ArrayList<>();
	private byte[] afl;
	private final StringBuilder log = new StringBuilder();

	public static EMVL2 getInstance() {
		return INSTANCE;
	}

	// ---------------------------------------------------------------- card access

	private byte[] exchange(String apduHex) {
		byte[] apdu = BytesUtil.hexString2Bytes(apduHex);
		BytesBuffer response = new BytesBuffer();
		try {
			if (cardType == 1) {
				if (RFCardReader.presentCard() == null || new RFCpuCardDriver().exchangeApdu(apdu, response) != 0) {
					return null;
				}
			} else {
				PresentedCard card = InsertCardReader.presentCard();
				if (card == null) {
					return null;
				}
				response.setData(card.exchange(apdu));
			}
		} catch (Exception e) {
			return null;
		}
		log.append(apduHex).append(" -> ").append(response.toHexString()).append('\n');
		return response.getData();
	}

	private static boolean ok(byte[] r) {
		return r != null && r.length >= 2 && r[r.length - 2] == (byte) 0x90 && r[r.length - 1] == 0;
	}

	private static byte[] body(byte[] r) {
		return BytesUtil.subBytes(r, 0, r.length - 2);
	}

	/** Parses BER-TLV data, descending into constructed objects, into tag (hex) to value. */
	static void parse(byte[] src, Map<String, byte[]> out) {
		int i = 0;
		while (src != null && i < src.length) {
			if (src[i] == 0 || src[i] == (byte) 0xFF) {
				i++;
				continue;
			}
			int start = i;
			boolean constructed = (src[i] & 0x20) != 0;
			if ((src[i++] & 0x1F) == 0x1F) {
				while (i < src.length && (src[i++] & 0x80) != 0) {
				}
			}
			String tag = BytesUtil.bytes2HexString(BytesUtil.subBytes(src, start, i - start));
			if (i >= src.length) {
				return;
			}
			int len = src[i++] & 0xFF;
			if (len > 0x80) {
				int n = len & 0x7F;
				len = 0;
				for (int k = 0; k < n && i < src.length; k++) {
					len = (len << 8) | (src[i++] & 0xFF);
				}
			}
			byte[] value = BytesUtil.subBytes(src, i, Math.min(len, src.length - i));
			i += len;
			if (constructed) {
				parse(value, out);
			} else {
				out.put(tag, value);
			}
		}
	}

	private static String lc(byte[] data) {
		return String.format("%02X", data.length) + BytesUtil.bytes2HexString(data);
	}

	// ---------------------------------------------------------------- terminal set-up

	public int initTerminalFixData(TerminalFixData fixData) {
		if (fixData == null) {
			return ERROR_DATA;
		}
		data.put("9F01", fixData.getAquirerID());
		data.put("9F1A", fixData.getCountryCode());
		data.put("5F2A", fixData.getTransactionCurrency());
		data.put("9F15", fixData.getMerchantCategoryCode());
		return 0;
	}

	public int setKernKind(int kind) {
		return 0;
	}

	public int setKernelOption(int option, int value) {
		return 0;
	}

	public int setDebugShow(int level) {
		return 0;
	}

	public int delAllTerminalAIDList() {
		terminalAids.clear();
		return 0;
	}

	public int setAidListItem(byte[] aid, byte partSelect) {
		// The partial-selection flag is ignored and duplicates are kept. Under EMV, this flag lets
		// the terminal match card applications whose AID only begins with this one, which takes
		// repeated SELECT NEXT commands. select here sends one exact SELECT (P2 00) per stored
		// AID.
		terminalAids.add(aid);
		return 0;
	}

	public int delAllCAPKey() {
		caKeys.clear();
		gmCaKeys.clear();
		return 0;
	}

	public int setCAPKey(PublicKeyInfo key) {
		caKeys.add(key);
		return 0;
	}

	public int setCAPKeyGM(GMPublicKeyInfo key) {
		gmCaKeys.add(key);
		return 0;
	}

	/** Terminal data as TLVs; an empty buffer sets nothing. */
	public int setData(byte[] tlv) {
		if (tlv == null) {
			return ERROR_DATA;
		}
		Map<String, byte[]> values = new LinkedHashMap<>();
		try {
			parse(tlv, values);
		} catch (RuntimeException e) {
			return ERROR_DATA;
		}
		if (tlv.length > 0 && values.isEmpty()) {
			return ERROR_DATA;
		}
		data.putAll(values);
		return 0;
	}

	public int initApplicationInfo(AppInitData appInitData) {
		return appInitData == null ? ERROR_DATA : 0;
	}

	// ---------------------------------------------------------------- selection

	private int select(List<CandidateAppInfo> list) {
		for (byte[] aid : terminalAids) {
			byte[] r = exchange("00A40400" + lc(aid) + "00");
			if (r == null) {
				return ERROR_NO_CARD;
			}
			if (!ok(r)) {
				continue;
			}
			Map<String, byte[]> fci = new LinkedHashMap<>();
			parse(body(r), fci);
			CandidateAppInfo app = new CandidateAppInfo();
			app.setAID(fci.containsKey("84") ? fci.get("84") : aid);
			app.setAppLabel(fci.containsKey("50") ? fci.get("50") : new byte[0]);
			app.setAPN(fci.containsKey("9F12") ? fci.get("9F12") : new byte[0]);
			app.setLangPref(fci.get("5F2D"));
			if (fci.containsKey("87")) {
				app.setAPID(fci.get("87")[0]);
				app.setAPIDFlag((byte) 1);
			}
			if (fci.containsKey("9F11")) {
				app.setIssCTIndex(fci.get("9F11")[0]);
				app.setIssCTIndexFlag((byte) 1);
			}
			list.add(app);
		}
		return 0;
	}

	public int startAppSelection(CardTypeInfo cardTypeInfo, int useQPBOC, List<CandidateAppInfo> list) {
		cardType = cardTypeInfo.getCardType();
		data.clear();
		afl = null;
		int ret = select(list);
		candidates = new ArrayList<>(list);
		return ret;
	}

	public int epAppSelect(CardTypeInfo cardTypeInfo, KernID kernId, List<CandidateAppInfo> list) {
		return startAppSelection(cardTypeInfo, 1, list);
	}

	/** Selects candidate appNo (1-based) again and gives its FCI. */
	public int finalSelect(int appNo, List<CandidateAppInfo> list, BytesBuffer fci) {
		if (appNo < 1 || appNo > candidates.size()) {
			return ERROR_DATA;
		}
		byte[] r = exchange("00A40400" + lc(candidates.get(appNo - 1).getAID()) + "00");
		if (r == null) {
			return ERROR_NO_CARD;
		}
		if (!ok(r)) {
			return ERROR_CARD;
		}
		fci.setData(body(r));
		parse(body(r), data);
		return 0;
	}

	public int getProcOption(int appNo, StartAppData startAppData, List<CandidateAppInfo> list) {
		if (startAppData != null) {
			data.put("9F02", amount(startAppData.getAuthAmount()));
			data.put("9F03", amount(startAppData.getOtherAmount()));
			data.put("9C", new byte[] { startAppData.getTransType() });
		}
		// The card's PDOL is never filled in. The command always carries an empty template (83
		// 00), whereas an EMV kernel builds the PDOL-related data that the FCI asks for. A card
		// that needs that data may answer with an error status, which gives ERROR_CARD.
		byte[] r = exchange("80A8000002830000");
		if (r == null) {
			return ERROR_NO_CARD;
		}
		if (!ok(r)) {
			return ERROR_CARD;
		}
		byte[] b = body(r);
		if (b.length > 2 && b[0] == (byte) 0x80) {
			data.put("82", BytesUtil.subBytes(b, 2, 2));
			afl = BytesUtil.subBytes(b, 4, (b[1] & 0xFF) - 2);
		} else {
			parse(b, data);
			afl = data.get("94");
		}
		return afl == null ? ERROR_DATA : 0;
	}

	private static byte[] amount(int value) {
		return BytesUtil.hexString2Bytes(String.format("%012d", value));
	}

	/**
	 * Reads the AFL records, then gives PAN (5A), PAN sequence number (5F34) and expiry date
	 * (5F24), each as a length byte and its value.
	 */
	public int readAppData(BytesBuffer out) {
		if (afl == null) {
			return ERROR_DATA;
		}
		for (int i = 0; i + 3 < afl.length; i += 4) {
			int sfi = (afl[i] & 0xFF) >> 3;
			for (int rec = afl[i + 1] & 0xFF; rec <= (afl[i + 2] & 0xFF); rec++) {
				BytesBuffer record = new BytesBuffer();
				int ret = getRecordData(rec, (byte) sfi, record);
				if (ret != 0) {
					return ret;
				}
				parse(record.getData(), data);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String tag : new String[] { "5A", "5F34", "5F24" }) {
			byte[] v = data.get(tag);
			sb.append(lc(v == null ? new byte[0] : v));
		}
		out.setData(BytesUtil.hexString2Bytes(sb.toString()));
		return 0;
	}

	// ---------------------------------------------------------------- data access

	public int getAppData(String tag, BytesBuffer out) {
		byte[] v = tag == null ? null : data.get(tag.toUpperCase());
		if (v == null) {
			return ERROR_NO_DATA;
		}
		out.setData(v);
		return 0;
	}

	public int getDataFromCard(String tag, BytesBuffer out) {
		if (tag == null || tag.length() != 4) {
			return ERROR_NO_DATA;
		}
		byte[] r = exchange("80CA" + tag + "00");
		if (r == null) {
			return ERROR_NO_CARD;
		}
		if (!ok(r)) {
			return ERROR_CARD;
		}
		Map<String, byte[]> values = new LinkedHashMap<>();
		parse(body(r), values);
		byte[] v = values.get(tag.toUpperCase());
		if (v == null) {
			return ERROR_NO_DATA;
		}
		out.setData(v);
		return 0;
	}

	public int getECBalance(BytesBuffer out) {
		return getDataFromCard("9F79", out);
	}

	public int getVISAEMVTag(List<String> tags, int mode, BytesBuffer out) {
		StringBuilder sb = new StringBuilder();
		for (String tag : tags) {
			byte[] v = tag == null ? null : data.get(tag.toUpperCase());
			if (v != null) {
				sb.append(tag.toUpperCase()).append(lc(v));
			}
		}
		out.setData(BytesUtil.hexString2Bytes(sb.toString()));
		return 0;
	}

	public int getqVSDCCVM(int reqType) {
		return 0;
	}

	public int getEMVDeviceSn(StringBuffer out) {
		out.append(android.os.Build.SERIAL);
		return 0;
	}

	public String getKernelLog() {
		return log.toString();
	}

	// ---------------------------------------------------------------- processing

	public int offlineDataAuth() {
		return 0;
	}

	public int processRestrict(ProcessRestrict restrict) {
		return 0;
	}

	public int terminalRiskManage(boolean exceptionFile, int amountInLog, RiskResult result) {
		return 0;
	}

	public int cardHolderValidate(int option, int pinResult, BytesBuffer out) {
		return 0;
	}

	/** GENERATE AC asking for an ARQC; its answer (9F27, 9F36, 9F26, 9F10) fills transData. */
	public int actionAnalysis(int option, TransData transData) {
		// No terminal action analysis is done and option is ignored. The command always asks for
		// an ARQC with empty data, whereas an EMV kernel compares the TVR with the TACs and IACs
		// to choose AAC, TC or ARQC and sends the CDOL1 data.
		byte[] r = exchange("80AE800000");
		if (r == null) {
			return ERROR_NO_CARD;
		}
		if (!ok(r)) {
			return ERROR_CARD;
		}
		byte[] b = body(r);
		if (b.length > 2 && b[0] == (byte) 0x80) {
			data.put("9F27", BytesUtil.subBytes(b, 2, 1));
			data.put("9F36", BytesUtil.subBytes(b, 3, 2));
			data.put("9F26", BytesUtil.subBytes(b, 5, 8));
			data.put("9F10", BytesUtil.subBytes(b, 13, b.length - 13));
		} else {
			parse(b, data);
		}
		return getTransactionData(transData);
	}

	public int onlineDataProcess(byte[] onlineData, TransData transData) {
		// The issuer's answer is only stored as tags by setData, and a setData error is not passed
		// on. Nothing is sent to the card here, whereas an EMV kernel goes on with issuer
		// authentication, issuer scripts and a second GENERATE AC.
		setData(onlineData);
		return getTransactionData(transData);
	}

	public int getTransactionData(TransData transData) {
		transData.setAC(data.get("9F26"));
		transData.setATC(data.get("9F36"));
		transData.setIssAppDt(data.get("9F10"));
		transData.setAIP(data.get("82"));
		transData.setARC(data.get("8A"));
		byte[] cid = data.get("9F27");
		transData.setCID(cid == null ? 0 : cid[0]);
		transData.setCIDFlag((byte) (cid == null ? 0 : 1));
		return 0;
	}

	// ---------------------------------------------------------------- card log

	public int startCardLogAppSelection(CardTypeInfo cardTypeInfo, int appNo, List<CardLogInfo> list) {
		return 0;
	}

	public int getCardLogFormat(BytesBuffer out) {
		return getDataFromCard("9F4F", out);
	}

	public int getRecordData(int recordNo, byte sfi, BytesBuffer out) {
		byte[] r = exchange(String.format("00B2%02X%02X00", recordNo, (sfi << 3) | 4));
		if (r == null) {
			return ERROR_NO_CARD;
		}
		if (!ok(r)) {
			return ERROR_CARD;
		}
		out.setData(body(r));
		return 0;
	}

	// ---------------------------------------------------------------- PayPass and qPBOC

	public int epFinalSelect() {
		return 0;
	}

	public int epGPOProcess() {
		return getProcOption(1, null, null);
	}

	public int epReadAppData() {
		return readAppData(new BytesBuffer());
	}

	public int epGetTransMode() {
		return 1;
	}

	public int epCompCryptCheckSumPPMag(BytesBuffer out, BytesBuffer in) {
		return ERROR_DATA;
	}

	public int epGACProcess(int forceOnline) {
		return actionAnalysis(0, new TransData());
	}

	public int epGetTransResult(PayPassRespData resp) {
		resp.setAC(data.get("9F26"));
		resp.setATC(data.get("9F36"));
		return 0;
	}

	public int setPaypassEventHandler(PaypassEventHandler handler) {
		return 0;
	}

	public int startQPBOC(QPBOCData qpbocData, QPBOCProcessListener listener) {
		// No qPBOC transaction is run and qpbocData is ignored. Each call at once reports
		// onCardPassFail with ERROR_NO_CARD and a null driver on the calling thread, never reaches
		// onFinish, and still returns 0.
		listener.onCardPassFail(ERROR_NO_CARD, null);
		return 0;
	}

	public boolean abortQPBOC() {
		return true;
	}
}
