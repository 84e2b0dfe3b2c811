/*
 * Drives MainActivity under Robolectric the way a player would, tapping views and then reading the
 * shown texts, the FirstRun preferences, the shadowed SoundPool and MediaPlayers, and the billing
 * stub's paying flag. Every test starts from launch(), which keeps the controller so relaunch()
 * can destroy that activity and start a new one over the same saved preferences. tap() idles the
 * main looper after each click, so delayed work such as reel stops has finished before any
 * assertion. The @After method clears the static paying flag so that no test inherits another's
 * billing mode.
 */
package com.quatavex.bzayslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Symbol images in symbol order: symbol s is drawn by SYMBOLS[s - 1], so a 7 is drawn by
     * combination_7.
     */
    private static final int[] SYMBOLS = {R.drawable.combination_1, R.drawable.combination_2, R.drawable.combination_3,
            R.drawable.combination_4, R.drawable.combination_5, R.drawable.combination_6, R.drawable.combination_7};
    /**
     * Reel views in reel order, so REELS[i] pairs with getReelOffset(i).
     */
    private static final int[] REELS = {R.id.spinner1, R.id.spinner2, R.id.spinner3};

    private ActivityController<MainActivity> controller;

    /**
     * Runs before every test, so each launch's media players get this length.
     */
    @Before
    public void tellTheHostTheMediaLength() {
        // an hour: at each loop's end Robolectric's looping media player floods the main looper
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    /**
     * setPaying is static in the billing stub, so a test that turns paying on would otherwise
     * leave later tests paid.
     */
    @After
    public void unpaid() {
        BillingClient.setPaying(false);
    }

    private MainActivity launch() {
        // setup() carries the activity through create, start and resume until it is visible, so
        // its views can be tapped at once.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private MainActivity relaunch() {
        // Destroying the old activity first lets a test check that its media players were
        // released, and makes the new one load what the old one saved.
        controller.pause().stop().destroy();
        return launch();
    }

    private static void tap(View view, int id) {
        view.findViewById(id).performClick();
        // Runs every main-looper task due within the next 30 simulated seconds, so work the click
        // posted with a delay is done before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences saved(MainActivity activity) {
        // The activity keeps its game and its settings in this preferences file; mode 0 is
        // private.
        return activity.getSharedPreferences("FirstRun", 0);
    }

    private static ShadowSoundPool sounds(MainActivity activity) {
        // The pool is private to the activity, so it is read by reflection; renaming that field
        // makes this fail at run time.
        return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
    }

    private static Dialog openSettings(MainActivity activity) {
        tap(activity.getWindow().getDecorView(), R.id.settings);
        // The latest dialog is the settings dialog the tap just showed.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstRunShowsTheStartingCoinsBetAndJackpot() {
        MainActivity activity = launch();
        assertEquals("1000", text(activity, R.id.myCoins));
        assertEquals("5", text(activity, R.id.bet));
        assertEquals("100000", text(activity, R.id.jackpot));
    }

    @Test
    public void spinStopsEachReelOnTheSpunSymbolAndSettlesTheCoins() {
        MainActivity activity = launch();
        tap(activity.getWindow().getDecorView(), R.id.spinButton);

        SlotMachine slots = ReflectionHelpers.getField(activity, "slots");
        for (int i = 0; i < 3; i++) {
            RecyclerView reel = activity.findViewById(REELS[i]);
            // The child under the reel's centre is the row the reel stopped on.
            ImageView middle = (ImageView) reel.findChildViewUnder(reel.getWidth() / 2f, reel.getHeight() / 2f);
            // the spun symbol is getReelOffset - 5
            assertEquals(SYMBOLS[slots.getReelOffset(i) - 6], shadowOf(middle.getDrawable()).getCreatedFromResId());
            // Each reel must be locked against scrolling once it has stopped.
            assertFalse(reel.getLayoutManager().canScrollVertically());
        }
        // SlotMachineTest shows that a loss takes the bet and each win adds at least the bet, so
        // any spin moves the coins off 1000.
        assertNotEquals("1000", slots.getCoins());
        assertEquals(slots.getCoins(), text(activity, R.id.myCoins));
        assertEquals(slots.getJackpot(), text(activity, R.id.jackpot));
        // The settled values are saved as strings under coins and jackpot.
        assertEquals(slots.getCoins(), saved(activity).getString("coins", null));
        assertEquals(slots.getJackpot(), saved(activity).getString("jackpot", null));
        assertTrue(activity.spinSound.isPlaying());
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.spin_bg));
        // One stop sound per reel.
        assertEquals(3, sounds(activity).getResourcePlaybacks(R.raw.spin_stop).size());
    }

    @Test
    public void threeJackpotSymbolsWinTheJackpotWithTheWinSoundAndSplash() {
        MainActivity activity = launch();
        // Every reel stops on 7, the jackpot symbol, so the spin pays the whole jackpot.
        SlotMachine jackpots = new SlotMachine() {
            @Override
            public int randomSymbol() {
                return 7;
            }
        };
        jackpots.setCoins(1000);
        jackpots.setBet(5);
        jackpots.setJackpot(100000);
        // Set after launch, so the tapped spin uses this machine rather than the one the activity
        // made.
        ReflectionHelpers.setField(activity, "slots", jackpots);
        tap(activity.getWindow().getDecorView(), R.id.spinButton);

        // 1000 coins plus the 100000 jackpot gives 101000, and the jackpot is emptied to 0.
        assertEquals("101000", text(activity, R.id.myCoins));
        assertEquals("0", text(activity, R.id.jackpot));
        assertTrue(activity.winSound.isPlaying());
        TextView won = ShadowToast.getLatestToast().getView().findViewById(R.id.win_coins);
        assertEquals("100000", won.getText().toString());
        // By the time the spin has settled, the won flag is cleared again.
        assertFalse(jackpots.isWon());
    }

    @Test
    public void betButtonCyclesTheBetWithAClickAndSavesIt() {
        MainActivity activity = launch();
        tap(activity.getWindow().getDecorView(), R.id.plusButton);
        assertEquals("10", text(activity, R.id.bet));
        // One bet step of five comes out of the coins: the bet goes from 5 to 10 and the coins
        // from 1000 to 995.
        assertEquals("995", text(activity, R.id.myCoins));
        assertEquals("10", saved(activity).getString("bet", null));
        assertTrue(sounds(activity).wasResourcePlayed(R.raw.click));
    }

    @Test
    public void theNextLaunchLoadsTheSavedGame() {
        MainActivity first = launch();
        tap(first.getWindow().getDecorView(), R.id.plusButton);
        MainActivity next = relaunch();
        // END means each player of the destroyed activity was released.
        for (MediaPlayer player : new MediaPlayer[] {first.bgMusic, first.spinSound, first.winSound}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
        assertEquals("995", text(next, R.id.myCoins));
        assertEquals("10", text(next, R.id.bet));
        assertEquals("100000", text(next, R.id.jackpot));
    }

    @Test
    public void settingsTurnMusicAndSoundOffUntilTurnedOnAgain() {
        MainActivity activity = launch();
        Dialog settings = openSettings(activity);
        View window = settings.getWindow().getDecorView();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.music_on).getVisibility());
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.music_off).getVisibility());

        // Tapping the shown on icons turns music and sound off; the default of 1 given to getInt
        // makes a missing key fail the checks.
        tap(window, R.id.music_on);
        tap(window, R.id.sounds_on);
        assertFalse(activity.bgMusic.isPlaying());
        assertEquals(0, saved(activity).getInt("music", 1));
        assertEquals(0, saved(activity).getInt("sound", 1));
        // Forgets the sounds played so far, so the checks below see only what the muted bet and
        // spin played.
        sounds(activity).clearPlayed();
        tap(activity.getWindow().getDecorView(), R.id.plusButton);
        tap(activity.getWindow().getDecorView(), R.id.spinButton);
        assertFalse(sounds(activity).wasResourcePlayed(R.raw.click));
        assertFalse(sounds(activity).wasResourcePlayed(R.raw.spin_bg));
        assertFalse(activity.spinSound.isPlaying());
        tap(window, R.id.close);
        assertFalse(settings.isShowing());

        // The new activity must start muted from the saved settings and show the off icons.
        MainActivity next = relaunch();
        assertFalse(next.bgMusic.isPlaying());
        settings = openSettings(next);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.music_off).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sounds_off).getVisibility());
        tap(settings.getWindow().getDecorView(), R.id.music_off);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.sounds_off);
        assertTrue(controller.get().bgMusic.isPlaying());
        assertEquals(1, saved(next).getInt("music", 0));
        assertEquals(1, saved(next).getInt("sound", 0));
    }

    @Test
    public void buyPointsListsTheProductsAndUnpaidGrantsNothing() {
        MainActivity activity = launch();
        // paying is false here, so the stub cancels every flow.
        tap(activity.getWindow().getDecorView(), R.id.buypoints);
        AlertDialog products = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Product to Buy", shadowOf(products).getTitle());
        assertEquals(5, products.getListView().getCount());
        assertEquals("5000 Points", products.getListView().getItemAtPosition(1));
        // Item 1 is the 5000-point product. The stub answers USER_CANCELED, so the coins stay at
        // 1000 while the dialog still closes.
        shadowOf(products).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(products.isShowing());
        assertEquals("1000", text(activity, R.id.myCoins));

        tap(activity.getWindow().getDecorView(), R.id.buypoints);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // button2 is the dialog's negative button, which must close it.
        tap(again.getWindow().getDecorView(), android.R.id.button2);
        assertFalse(again.isShowing());
    }

    @Test
    public void paidPurchasesAddEachProductsPoints() {
        BillingClient.setPaying(true);
        MainActivity activity = launch();
        // Points of the five products in list order; the running total goes 1500, 6500, 16500,
        // 66500 and ends at 166500.
        int[] points = {500, 5000, 10000, 50000, 100000};
        int coins = 1000;
        for (int i = 0; i < points.length; i++) {
            tap(activity.getWindow().getDecorView(), R.id.buypoints);
            // No idling is needed here because the stub reports the purchase synchronously, inside
            // the click.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            coins += points[i];
            assertEquals(String.valueOf(coins), text(activity, R.id.myCoins));
        }
        assertEquals("Purchase Successful", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(coins), saved(activity).getString("coins", null));
    }

    @Test
    public void quickBuyInSettingsAddsFiveThousandOnlyWhenPaid() {
        MainActivity activity = launch();
        View window = openSettings(activity).getWindow().getDecorView();
        // search_go_btn in the settings dialog is the quick buy: unpaid it adds nothing, paid it
        // adds 5000, taking the coins from 1000 to 6000.
        tap(window, R.id.search_go_btn);
        assertEquals("1000", text(activity, R.id.myCoins));
        BillingClient.setPaying(true);
        tap(window, R.id.search_go_btn);
        assertEquals("6000", text(activity, R.id.myCoins));
        assertEquals("6000", saved(activity).getString("coins", null));
    }
}
