/*
 * Exercises the device service's card readers, PIN pad and PBOC binders the way a client app calls
 * them. Cards and keystrokes are fed in through static hooks on the reader and pinpad classes.
 * Each test wraps a binder from the inherited service with Stub.asInterface and waits for listener
 * results with await or by idling the main looper. Presented cards stay in place until
 * takeCardsAway clears both the contact and contactless slots after each test. AID and CAPK
 * updates are checked by reloading the parameter managers from the files the service wrote.
 */
package com.symetor.deviceservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.landicorp.android.eptapi.card.PresentedCard;
import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.device.MagCardReader;
import com.landicorp.android.eptapi.device.RFCardReader;
import com.landicorp.android.eptapi.emv.EMVL2;
import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.deviceservice.parameter.AidParameterManager;
import com.landicorp.deviceservice.parameter.PublicKeyParameterManager;
import com.symetor.deviceservice.aidl.insertreader.IInsertCardReader;
import com.symetor.deviceservice.aidl.insertreader.PowerUpResult;
import com.symetor.deviceservice.aidl.magreader.IMagCardReader;
import com.symetor.deviceservice.aidl.magreader.OnSearchListener;
import com.symetor.deviceservice.aidl.pboc.IPBOC;
import com.symetor.deviceservice.aidl.pboc.OnPBOCHandler;
import com.symetor.deviceservice.aidl.pboc.OnWaitCardListener;
import com.symetor.deviceservice.aidl.pinpad.IPinpad;
import com.symetor.deviceservice.aidl.pinpad.OnInputPinListener;
import com.symetor.deviceservice.aidl.rfreader.IRFCardReader;
import com.symetor.deviceservice.aidl.rfreader.OnPassListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Card readers, PIN pad and PBOC of the device service, through its AIDL as a client app calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardServiceTest extends DeviceServiceTestBase {

	/**
	 * Track 2 holds the PAN before '=' and then the expiry 2512 and service code 101, which the
	 * swipe tests expect back as separate fields.
	 */
	private static final String TRACK2 = "6222021234567890123=25121010000000000";
	/**
	 * Every IC card and contactless CPU card in these tests presents this ATR, and powerUp must
	 * hand it back byte for byte.
	 */
	private static final byte[] ATR = BytesUtil.hexString2Bytes("3B6800000073C84013009000");

	@After
	public void takeCardsAway() {
		// Passing null removes the card, so the next test starts with empty readers; isCardIn
		// relies on this.
		InsertCardReader.insertCard(null);
		RFCardReader.putCard(null, 0, null);
	}

	@Test
	public void magCardSearchGivesTheTracks() throws Exception {
		IMagCardReader reader = IMagCardReader.Stub.asInterface(service.getMagCardReader());
		final AtomicReference<Bundle> swiped = new AtomicReference<>();
		OnSearchListener listener = new OnSearchListener.Stub() {
			public void onSuccess(Bundle values) {
				swiped.set(values);
			}

			public void onError(int error) {
			}

			public void onTimeout() {
			}
		};
		reader.searchCard(30, listener);
		// The swipe is injected after the search is registered. With no first track supplied,
		// TRACK1 comes back as an empty string.
		MagCardReader.swipe(null, TRACK2, null);
		await(() -> swiped.get() != null);
		assertEquals("6222021234567890123", swiped.get().getString("PAN"));
		assertEquals("2512", swiped.get().getString("EXPIRED_DATE"));
		assertEquals("101", swiped.get().getString("SERVICE_CODE"));
		assertEquals("", swiped.get().getString("TRACK1"));

		// a search that timed out takes no later swipe
		swiped.set(null);
		reader.searchCard(1, listener);
		// Advancing the main looper by the one-second timeout ends the search before the swipe
		// arrives, so the listener must stay untouched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MagCardReader.swipe(null, TRACK2, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(swiped.get());
	}

	@Test
	public void icCardPowersUpAndExchangesApdus() throws Exception {
		IInsertCardReader reader = IInsertCardReader.Stub.asInterface(service.getInsertCardReader());
		assertFalse(reader.isCardIn());
		PowerUpResult none = new PowerUpResult();
		// With no card inserted, powerUp fails.
		assertFalse(reader.powerUp(0, 0, none));
		// The card answers only this scripted APDU. Any other command gets 6D00, as asserted
		// below.
		InsertCardReader.insertCard(new PresentedCard(ATR, 1).answer("0084000008", "1122334455667788" + "9000"));
		assertTrue(reader.isCardIn());
		PowerUpResult result = new PowerUpResult();
		assertTrue(reader.powerUp(0, 0, result));
		assertArrayEquals(ATR, result.getATR());
		assertEquals(1, result.getProtocol());
		assertEquals("11223344556677889000", BytesUtil.bytes2HexString(reader.exchangeApdu(BytesUtil.hexString2Bytes("0084000008"))));
		assertEquals("6D00", BytesUtil.bytes2HexString(reader.exchangeApdu(BytesUtil.hexString2Bytes("00B2010C00"))));
		assertTrue(reader.powerDown());
		// After powerDown, an exchange returns null rather than a status word.
		assertNull(reader.exchangeApdu(BytesUtil.hexString2Bytes("0084000008")));
	}

	private int waitCard(IRFCardReader reader) throws Exception {
		// -1 means no answer yet. await spins until onCardPass replaces it with the card type.
		final int[] type = { -1 };
		reader.waitCard(new OnPassListener.Stub() {
			public void onCardPass(int cardType) {
				type[0] = cardType;
			}

			public void onFail(int error, String message) {
			}
		});
		await(() -> type[0] != -1);
		return type[0];
	}

	@Test
	public void rfCardsSearchActivateAndExchange() throws Exception {
		IRFCardReader reader = IRFCardReader.Stub.asInterface(service.getRFCardReader());
		byte[] uid = BytesUtil.hexString2Bytes("A1B2C3D4");
		RFCardReader.putCard(new PresentedCard(ATR, 1).answer("00A404000E325041592E5359532E444446303100", "6FA3CA9DCF0F0371F85D"),
				PresentedCard.RF_CPU, uid);
		assertEquals(PresentedCard.RF_CPU, waitCard(reader));
		byte[] out = new byte[4];
		// activate copies the card's UID into out, and these four bytes must match the UID given
		// to putCard.
		assertEquals(0, reader.activate("CPU", out));
		assertArrayEquals(uid, out);
		assertEquals("6FA3CA9DCF0F0371F85D", BytesUtil.bytes2HexString(
				reader.exchangeApdu(BytesUtil.hexString2Bytes("00A404000E325041592E5359532E444446303100"))));
		reader.halt();
		// After halt the CPU card answers no APDU, and a block read returns the error 65280
		// (0xFF00).
		assertNull(reader.exchangeApdu(BytesUtil.hexString2Bytes("00A404000E325041592E5359532E444446303100")));
		assertEquals(65280, reader.readBlock(4, new byte[16]));

		byte[] keyA = BytesUtil.hexString2Bytes("FFFFFFFFFFFF");
		byte[] value = new byte[16];
		value[0] = 100;
		// A memory card with no ATR holds value block 4, starting at 100 and protected by keyA.
		RFCardReader.putCard(new PresentedCard(null, 0).block(4, value, keyA), PresentedCard.RF_S50, uid);
		assertEquals(PresentedCard.RF_S50, waitCard(reader));
		assertEquals(0, reader.activate("S50", new byte[4]));
		// Authenticating sector 1 with a key other than keyA fails with 0xB0. The right key then
		// returns 0.
		assertEquals(0xB0, reader.authSector(1, 0, new byte[6]));
		assertEquals(0, reader.authSector(1, 0, keyA));
		// increaseValue adds 20 to the first byte, so 100 becomes 120, as the read below checks.
		assertEquals(0, reader.increaseValue(4, 20));
		byte[] block = new byte[16];
		assertEquals(0, reader.readBlock(4, block));
		assertEquals(120, block[0]);
		// A memory card takes no APDUs, so exchangeApdu returns null.
		assertNull(reader.exchangeApdu(new byte[] { 0 }));
	}

	/**
	 * Expands a 16-byte double-length key into the 24-byte K1 K2 K1 form that DESede needs by
	 * copying the first 8 bytes to the end. It then runs ECB without padding, so data must be a
	 * multiple of 8 bytes.
	 */
	private static byte[] des3(int mode, byte[] key, byte[] data) throws Exception {
		byte[] k = new byte[24];
		System.arraycopy(key, 0, k, 0, 16);
		System.arraycopy(key, 0, k, 16, 8);
		Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
		c.init(mode, new SecretKeySpec(k, "DESede"));
		return c.doFinal(data);
	}

	@Test
	public void pinpadLoadsKeysAndEncryptsThePin() throws Exception {
		IPinpad pinpad = IPinpad.Stub.asInterface(service.getPinpad(0));
		byte[] mainKey = BytesUtil.hexString2Bytes("0123456789ABCDEFFEDCBA9876543210");
		byte[] pinKey = BytesUtil.hexString2Bytes("1111111111111111222222222222222");
		pinKey = BytesUtil.hexString2Bytes("11111111111111112222222222222222");
		// The check value is the first 4 bytes of the main key encrypting eight zero bytes.
		// loadMainKey refuses any other check value, as the next call shows.
		byte[] kcv = java.util.Arrays.copyOf(des3(Cipher.ENCRYPT_MODE, mainKey, new byte[8]), 4);
		assertFalse(pinpad.loadMainKey(1, mainKey, new byte[] { 1, 2, 3, 4 }));
		assertTrue(pinpad.loadMainKey(1, mainKey, kcv));
		// The work key travels encrypted under the main key just loaded and is accepted with a
		// null check value.
		assertTrue(pinpad.loadWorkKey(2, 1, 0, des3(Cipher.ENCRYPT_MODE, mainKey, pinKey), null));
		assertTrue(pinpad.isKeyExist(2, 0));
		assertFalse(pinpad.isKeyExist(1, 0));
		// Loading another main key at index 3 leaves the stored work key in place.
		assertTrue(pinpad.loadMainKey(3, mainKey, kcv));
		assertTrue(pinpad.isKeyExist(2, 0));

		final AtomicReference<byte[]> pin = new AtomicReference<>();
		final int[] typed = { 0 };
		Bundle param = new Bundle();
		// The PIN may have 4 to 6 digits. The PAN block is XORed into the PIN block, as the
		// expected value below shows.
		param.putByteArray("pinLimit", new byte[] { 4, 6 });
		param.putByteArray("panBlock", BytesUtil.hexString2Bytes("0000123456789012"));
		pinpad.startPinInput(0, param, new OnInputPinListener.Stub() {
			public void onInput(int len, int key) {
				typed[0] = len;
			}

			public void onError(int errorCode) {
			}

			public void onConfirm(byte[] block, boolean isNoPin) {
				pin.set(block);
			}

			public void onCancel() {
			}
		});
		// inputPin types the six digits and confirms them. onInput last reports length 6, and
		// onConfirm has stored the encrypted block before this call returns, since nothing waits
		// for it.
		assertTrue(Pinpad.inputPin("123456"));
		assertEquals(6, typed[0]);
		byte[] clear = des3(Cipher.DECRYPT_MODE, pinKey, pin.get());
		// The expected clear block is ISO format 0: length 06, the digits 123456 and F padding,
		// XORed with the PAN block. For example, byte 2 is 0x34 ^ 0x12 = 0x26.
		byte[] expected = BytesUtil.hexString2Bytes("06123456FFFFFFFF");
		byte[] pan = BytesUtil.hexString2Bytes("0000123456789012");
		for (int i = 0; i < 8; i++) {
			expected[i] ^= pan[i];
		}
		assertArrayEquals(expected, clear);
		pinpad.stopPinInput();
	}

	@Test
	public void aidAndCapkUpdatesReachTheParameterFiles() throws Exception {
		IPBOC pboc = IPBOC.Stub.asInterface(service.getPBOC());
		// Action 1 adds the AID described by this TLV list. Its 9F06 value A0000000999999 is the
		// key that the lookups below use.
		String aid = "9F0607A0000000999999DF0101009F08020020DF1105D84000A800DF1205D84004F800DF13050010000000"
				+ "9F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180101";
		assertTrue(pboc.updateAID(1, aid));
		byte[] aidBytes = BytesUtil.hexString2Bytes("A0000000999999");
		assertNotNull(AidParameterManager.getInstance().find(aidBytes));
		// Reloading the manager from aid.dat shows that the addition reached the file, not only
		// memory.
		AidParameterManager.getInstance().init(new File(app.getFilesDir(), "aid.dat").getAbsolutePath());
		assertNotNull(AidParameterManager.getInstance().find(aidBytes));
		// Action 2 with the bare AID removes the entry.
		assertTrue(pboc.updateAID(2, "A0000000999999"));
		assertNull(AidParameterManager.getInstance().find(aidBytes));

		String capk = "9F0605A0000009999F220101DF05083230333031323331DF060101DF070101DF020411223344DF040103";
		assertTrue(pboc.updateRID(1, capk));
		// The lookup id is built from the RID A000000999 and key index 1. The expiry read back
		// after the reload is compared as the four bytes 20 30 12 31.
		PublicKeyParameterManager.getInstance().init(new File(app.getFilesDir(), "capkey.dat").getAbsolutePath());
		byte[] id = PublicKeyParameterManager.makeParameterId(BytesUtil.hexString2Bytes("A000000999"), (byte) 1);
		assertArrayEquals(BytesUtil.hexString2Bytes("20301231"), PublicKeyParameterManager.getInstance().find(id).getExpiredDate());
	}

	@Test
	public void waitCardReportsSwipeAndPowerUp() throws Exception {
		IPBOC pboc = IPBOC.Stub.asInterface(service.getPBOC());
		final AtomicReference<Bundle> swiped = new AtomicReference<>();
		final boolean[] poweredUp = { false };
		OnWaitCardListener listener = new OnWaitCardListener.Stub() {
			public void onCardSwiped(Bundle values) {
				swiped.set(values);
			}

			public void onCardPowerUp() {
				poweredUp[0] = true;
			}

			public void onCardActivate() {
			}

			public void onError(int error, String message) {
			}

			public void onTimeout() {
			}
		};
		// An empty options bundle still detects a magnetic swipe, which is reported through
		// onCardSwiped.
		pboc.waitCard(new Bundle(), 30, listener);
		MagCardReader.swipe(null, TRACK2, null);
		await(() -> swiped.get() != null);
		assertEquals("6222021234567890123", swiped.get().getString("PAN"));
		swiped.set(null);
		// With a one-second wait, idling past the timeout means the later swipe is not reported.
		pboc.waitCard(new Bundle(), 1, listener);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MagCardReader.swipe(null, TRACK2, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(swiped.get());

		Bundle icOnly = new Bundle();
		// With magnetic and contactless cards disabled, only an inserted card is detected, and it
		// is reported as a power-up.
		icOnly.putBoolean("supportMagCard", false);
		icOnly.putBoolean("supportRFCard", false);
		pboc.waitCard(icOnly, 30, listener);
		InsertCardReader.insertCard(new PresentedCard(ATR, 1));
		await(() -> poweredUp[0]);
	}

	/**
	 * The EMV flow selects the card's application and stops at the terminal capabilities (9F33):
	 * their tag is blanked in the first commit, so the kernel is given a value without its tag and
	 * refuses it, and the transaction ends with EMV_ERROR (11).
	 */
	@Test
	public void startPBOCRunsUntilTheBlankedTerminalCapabilities() throws Exception {
		IPBOC pboc = IPBOC.Stub.asInterface(service.getPBOC());
		// Before any transaction, PAN reads as an empty string and tag 5A reads as null.
		assertEquals("", pboc.getPBOCData("PAN"));
		assertNull(pboc.getCardData("5A"));
		InsertCardReader.insertCard(new PresentedCard(ATR, 1)
				.answer("00A4040008A00000033301010100", "6F1A8408A000000333010101A50E500A50424F43204445424954" + "9000")
				.answer("80A8000002830000", "80067C00080101009000"));
		assertEquals(11, startPBOC(pboc));
		// The kernel log records each exchange as command -> response. The select therefore
		// appears, and no 80A8 command does.
		assertTrue(EMVL2.getInstance().getKernelLog().contains("00A4040008A00000033301010100 -> 6F1A"));
		assertFalse(EMVL2.getInstance().getKernelLog().contains("80A8"));
	}

	/**
	 * A card with the EP application ahead of a VISA and a UnionPay one: the UnionPay one is
	 * taken by itself, from the list without EP, and finally selected again.
	 */
	@Test
	public void startPBOCTakesTheUnionPayAppBesideEpAndVisa() throws Exception {
		IPBOC pboc = IPBOC.Stub.asInterface(service.getPBOC());
		assertTrue(pboc.updateAID(1, "9F0610D15600000145442F4550000000000000DF0101009F08020020DF1105D84000A800DF1205D84004F800"
				+ "DF130500100000009F1B0400000000DF150400000000DF160199DF170199DF14039F3704DF180101"));
		String selectUnionPay = "00A4040008A00000033301010100";
		InsertCardReader.insertCard(new PresentedCard(ATR, 1)
				.answer("00A4040010D15600000145442F455000000000000000", "6F128410D15600000145442F4550000000000000" + "9000")
				.answer(selectUnionPay, "6F1A8408A000000333010101A50E500A50424F43204445424954" + "9000")
				.answer("00A4040007A000000003101000", "6F098407A0000000031010" + "9000"));
		assertEquals(11, startPBOC(pboc));
		String log = EMVL2.getInstance().getKernelLog();
		// The final select of the chosen application comes after the last select of the other one,
		// which shows that it was selected again at the end.
		assertTrue(log.lastIndexOf(selectUnionPay) > log.lastIndexOf("00A4040007A000000003101000"));
	}

	/** Starts a contact sale of 1.00 with the IC card and gives the transaction's result code. */
	private int startPBOC(IPBOC pboc) throws Exception {
		// cardType 0 with authAmount 100 makes the contact sale of 1.00.
		Bundle intent = new Bundle();
		intent.putInt("cardType", 0);
		intent.putInt("authAmount", 100);
		// -1 means no result yet. Every handler step except the final result is ignored, so the
		// flow has to end by itself for await to return.
		final int[] result = { -1 };
		pboc.startPBOC(7, intent, new OnPBOCHandler.Stub() {
			public void onSelectApplication(List<String> appList) {
			}

			public void onRequestAmount() {
			}

			public void onConfirmCertInfo(String certType, String certNo) {
			}

			public void onConfirmCardInfo(Bundle info) {
			}

			public void onRequestInputPIN(boolean isOnlinePin, int retryTimes) {
			}

			public void onRequestOnlineProcess(Bundle values) {
			}

			public void onTransactionResult(int code, Bundle values) {
				result[0] = code;
			}
		});
		await(() -> result[0] != -1);
		return result[0];
	}
}
