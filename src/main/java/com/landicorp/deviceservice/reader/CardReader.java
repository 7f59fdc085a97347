/*
 * Coordinates three card readers (magnetic stripe, inserted IC and contactless RF) behind one
 * singleton so a caller can wait for whichever card arrives first. A search arms a timeout on the
 * main thread, then starts a search on each reader whose bit is set in the option mask. The first
 * reader to report success or failure stops the timer and the other two readers, then forwards the
 * event to the caller's listener. The extended search goes one step further and powers up an
 * inserted card or activates a contactless card before reporting. The shared state is the single
 * pending timeout in rTimeout, so a new search replaces any earlier countdown.
 */
package com.landicorp.deviceservice.reader;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.deviceservice.data.MagCardData;

public class CardReader
{
	/**
	 * Created eagerly when the class loads, which is also when the three reader singletons are
	 * fetched by the constructor.
	 */
	private static final CardReader sInstance = new CardReader();
	
	private IMagCardReader magCardReader;
	private IICCardReader icCardReader;
	private IRFCardReader rfCardReader;
	
	/**
	 * Used by startTimer whenever the caller passes zero or a negative timeout.
	 */
	private static final int CHECK_TIEMOUT = 30;	//默认检卡超时时间，单位秒
	
	/**
	 * Bound to the main looper, so onTimeout always runs on the main thread, whatever thread
	 * started the search.
	 */
	private Handler uiHandler;
	/**
	 * The pending timeout callback, or null when no timer is armed; startTimer and stopTimer keep
	 * at most one posted.
	 */
	private Runnable rTimeout;
	
	private CardReader()
	{
		magCardReader = IMagCardReader.me();
		icCardReader = IICCardReader.me();
		rfCardReader = IRFCardReader.me();
		
		uiHandler = new Handler(Looper.getMainLooper());
	}
	
	public static CardReader me()
	{
		return sInstance;
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	public static final int CARD_NONE = 0;
	/**
	 * Reader selection bits, combined with OR and tested with AND; for example CARD_MAG_RF is 0x01
	 * | 0x04 = 0x05.
	 */
	public static final int CARD_MAG = 0x01;
	public static final int CARD_INSERT = 0x02;
	public static final int CARD_MAG_INSERT = CARD_MAG | CARD_INSERT;
	public static final int CARD_RF = 0x04;
	public static final int CARD_MAG_RF = CARD_MAG | CARD_RF;
	public static final int CARD_INSERT_RF = CARD_INSERT | CARD_RF;
	public static final int CARD_ALL = CARD_MAG | CARD_INSERT | CARD_RF;
	
	/**
	 * Builds the same mask from booleans, e.g. (true, false, true) gives 0x01 | 0x04 = 5, equal to
	 * CARD_MAG_RF; all false gives CARD_NONE.
	 */
	public static int makeCardOption(boolean checkMag, boolean checkInsert, boolean checkRF)
	{
		int cardOption = 0;
		if(checkMag)
			cardOption |= CARD_MAG;
		
		if(checkInsert)
			cardOption |= CARD_INSERT;
		
		if(checkRF)
			cardOption |= CARD_RF;
		
		return cardOption;
	}
	
	//-----------------------------------------------------------------------------------------------------------------
	public interface OnTimeoutListener
	{
		public void onTimeout();
	}
	
	/**
	 * Callbacks for the basic search, where each reader reports plain detection or failure;
	 * onTimeout comes from the timer when no reader reports in time.
	 */
	public interface OnSearchListener extends OnTimeoutListener
	{
		public void onCardInsert();
		public void onInsertFail(int error, String message);
		
		public void onCardPass(String cardType);
		public void onPassFail(int error, String message);
		
		public void onCardSwiped(MagCardData magData);
		public void onSwipeFail(int error, String message);
	}
	
	/**
	 * Callbacks for the extended search, where insert and contactless detection are replaced by
	 * the power-up result with its ATR and by the activated RF driver.
	 */
	public interface OnSearchListenerEx extends OnTimeoutListener
	{
		public void onCardPowerUp(int validLen, byte[] atrData);
		public void onICCardFail(int error, String message);
		
		public void onCardActivate(RFDriver rfDriver);
		public void onRFCardFail(int error, String message);
		
		public void onCardSwiped(MagCardData magData);
		public void onMagCardFail(int error, String message);
	}
	
	//=================================================================================================================
	
	/**
	 * 停止检卡
	 */
	public void stopCheckCard()
	{
		stopTimer();
		stopSearch();
	}
	
	/**
	 * Cancels any earlier timer first, so a repeated search restarts the countdown instead of
	 * leaving two pending; e.g. timeout 0 becomes 30 s, posted with a delay of 30000 ms.
	 */
	private void startTimer(int timeout, final OnTimeoutListener listener)
	{
		stopTimer();
		
		rTimeout = new Runnable()
		{
			@Override
			public void run()
			{
				// Only notifies the listener; the reader searches keep running unless the listener
				// then calls stopCheckCard or stopSearch.
				listener.onTimeout();
			}
		};
		
		if(timeout <= 0)
			timeout = CHECK_TIEMOUT;
		
		int delay = timeout * 1000;
		uiHandler.postDelayed(rTimeout, delay);
	}
	
	private void stopTimer()
	{
		// The null check lets stopTimer be called repeatedly or before any search has started.
		if(rTimeout != null)
		{
			uiHandler.removeCallbacks(rTimeout);
			rTimeout = null;
		}
	}
	
	/**
	 * The timer is armed before any reader starts, so a reader that fails synchronously still
	 * clears it through its callback; with CARD_NONE no reader starts and only onTimeout can
	 * arrive.
	 */
	public void searchCard(int cardOption, int timeout, final OnSearchListener listener)
	{
		startTimer(timeout, listener);
		
		// Each bit is tested on its own; bits other than the three reader bits are ignored.
		boolean checkMag = (cardOption & CARD_MAG) != 0;
		boolean checkInsert = (cardOption & CARD_INSERT) != 0;
		boolean checkRF = (cardOption & CARD_RF) != 0;
		
		if(checkMag)
		{
			magCardReader.searchCard(new IMagCardReader.OnSwipeListener()
			{
				@Override
				public void onCardSwiped(MagCardData magData)
				{
					// The first reader to report, success or failure, ends the whole search: the
					// timer and the other two readers are stopped before the listener runs.
					stopTimer();
					stopSearch(CARD_INSERT_RF);
					listener.onCardSwiped(magData);
				}
				
				@Override
				public void onFail(int error, String message)
				{
					stopTimer();
					stopSearch(CARD_INSERT_RF);
					listener.onSwipeFail(error, message);
				}
			});
		}
		
		if(checkInsert)
		{
			icCardReader.searchCard(new IICCardReader.OnInsertListener()
			{
				@Override
				public void onCardInsert()
				{
					stopTimer();
					stopSearch(CARD_MAG_RF);
					listener.onCardInsert();
				}
				
				@Override
				public void onFail(int error, String message)
				{
					stopTimer();
					stopSearch(CARD_MAG_RF);
					listener.onInsertFail(error, message);
				}
			}); 
		}
		
		if(checkRF)
		{
			rfCardReader.searchCard(new IRFCardReader.OnPassListener()
			{
				@Override
				public void onCardPass(String cardType)
				{
					stopTimer();
					stopSearch(CARD_MAG_INSERT);
					listener.onCardPass(cardType);
				}
				
				@Override
				public void onFail(int error, String message)
				{
					stopTimer();
					stopSearch(CARD_MAG_INSERT);
					listener.onPassFail(error, message);
				}
			});
		}
	}
	
	/**
	 * Same selection and stop rules as the basic overload, but success triggers a second
	 * asynchronous step before the listener hears anything.
	 */
	public void searchCard(int cardOption, int timeout, final OnSearchListenerEx listener)
	{
		startTimer(timeout, listener);
		
		boolean checkMag = (cardOption & CARD_MAG) != 0;
		boolean checkInsert = (cardOption & CARD_INSERT) != 0;
		boolean checkRF = (cardOption & CARD_RF) != 0;
		
		if(checkMag)
		{
			magCardReader.searchCard(new IMagCardReader.OnSwipeListener()
			{
				@Override
				public void onCardSwiped(MagCardData magData)
				{
					stopTimer();
					stopSearch(CARD_INSERT_RF);
					listener.onCardSwiped(magData);
				}
				
				@Override
				public void onFail(int error, String message)
				{
					stopTimer();
					stopSearch(CARD_INSERT_RF);
					listener.onMagCardFail(error, message);
				}
			});
		}
		
		if(checkInsert)
		{
			icCardReader.searchCard(new IICCardReader.OnInsertListener()
			{
				@Override
				public void onCardInsert()
				{
					stopTimer();
					stopSearch(CARD_MAG_RF);
					// Power-up begins only after the timer and the other readers are stopped, so a
					// slow power-up cannot raise onTimeout; its failure also arrives via
					// onICCardFail, told apart from an insert failure by the error code
					// (IC_POWERUP_ERROR instead of IC_INSERT_ERROR).
					icCardReader.powerUp(new IICCardReader.OnPowerUpListener()
					{
						@Override
						public void onCardPowerUp(int validLen, byte[] atrData)
						{
							listener.onCardPowerUp(validLen, atrData);
						}
						
						@Override
						public void onFail(int error, String message)
						{
							listener.onICCardFail(error, message);
						}
					});
				}
				
				@Override
				public void onFail(int error, String message)
				{
					stopTimer();
					stopSearch(CARD_MAG_RF);
					listener.onICCardFail(error, message);
				}
			}); 
		}
		
		if(checkRF)
		{
			rfCardReader.searchCard(new IRFCardReader.OnPassListener()
			{
				@Override
				public void onCardPass(String cardType)
				{
					stopTimer();
					stopSearch(CARD_MAG_INSERT);
					// cardType is the name produced by IRFCardReader's search ("PRO" or "TYPEB");
					// activation failures arrive through onRFCardFail with RF_ACTIVATE_ERROR,
					// SERVICE_CRASH or REQUEST_EXCEPTION.
					rfCardReader.activate(cardType, new IRFCardReader.OnActivateListener()
					{
						@Override
						public void onCardActivate(RFDriver rfDriver)
						{
							listener.onCardActivate(rfDriver);
						}
						
						@Override
						public void onFail(int error, String message)
						{
							listener.onRFCardFail(error, message);
						}
					});
				}
				
				@Override
				public void onFail(int error, String message)
				{
					stopTimer();
					stopSearch(CARD_MAG_INSERT);
					listener.onRFCardFail(error, message);
				}
			});
		}
	}
	
	/**
	 * Stops only the readers whose bit is set, e.g. CARD_INSERT_RF (0x06) stops the IC and RF
	 * readers and leaves the magnetic search running; the timer is stopped whatever the mask.
	 */
	public void stopSearch(int cardOption)
	{
		stopTimer();
		
		boolean mag = (cardOption & CARD_MAG) != 0;
		boolean insert = (cardOption & CARD_INSERT) != 0;
		boolean rf = (cardOption & CARD_RF) != 0;
		
		if(mag)
			magCardReader.stopSearch();
		
		if(insert)
			icCardReader.stopSearch();
		
		if(rf)
			rfCardReader.stopSearch();
	}
	
	/**
	 * Stops all three readers, whether or not they were started.
	 */
	public void stopSearch()
	{
		stopTimer();
		
		magCardReader.stopSearch();
		icCardReader.stopSearch();
		rfCardReader.stopSearch();
	}
	
	//=================================================================================================================
	public interface OnPowerUpListener
	{
		public void onCardPowerUp(int validLen, byte[] atrData);
		public void onFail(int error, String message);
	}
	
	/**
	 * Powers up an already inserted card outside a search; error codes are those produced by
	 * IICCardReader.
	 */
	public void powerUpCard(final OnPowerUpListener listener)
	{
		icCardReader.powerUp(new IICCardReader.OnPowerUpListener()
		{
			@Override
			public void onCardPowerUp(int validLen, byte[] atrData)
			{
				listener.onCardPowerUp(validLen, atrData);
			}
			
			@Override
			public void onFail(int error, String message)
			{
				listener.onFail(error, message);
			}
		});
	}
	
	/**
	 * Any RequestException from power-down is printed inside IICCardReader and not reported to the
	 * caller.
	 */
	public void powerDownCard()
	{
		icCardReader.powerDown();
	}
	
	//=================================================================================================================
	public interface OnActivateListener
	{
		public void onCardActivate(RFDriver rfDriver);
		public void onFail(int error, String message);
	}
	
	/**
	 * Activates a contactless card outside a search; IRFCardReader keeps the driver it fetched so
	 * haltCard can later halt that card.
	 */
	public void activateCard(String cardType, final OnActivateListener listener)
	{
		rfCardReader.activate(cardType, new IRFCardReader.OnActivateListener()
		{
			@Override
			public void onCardActivate(RFDriver rfDriver)
			{
				listener.onCardActivate(rfDriver);
			}
			
			@Override
			public void onFail(int error, String message)
			{
				listener.onFail(error, message);
			}
		});
	}
	
	/**
	 * Has no effect unless an earlier activation has left a driver stored in IRFCardReader.
	 */
	public void haltCard()
	{
		rfCardReader.halt();
	}
}
