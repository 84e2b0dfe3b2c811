/*
 * Runs a three-reel slot machine screen. A SlotMachine object holds coins, bet and jackpot, three
 * RecyclerViews act as reels, and the "FirstRun" SharedPreferences file keeps the game values and
 * the music and sound toggles. A spin tap draws new reel values and smooth-scrolls each reel far
 * ahead; the scroll listeners finish the round when the reels go idle, and the third reel saves
 * state and shows any win. Point packs are sold through BillingHelper, whose callbacks fill
 * productDetails and report purchases that become coins. loadGameState must run after slots is
 * created and before saveGameState, which redraws the counters and writes them back.
 */
package com.quatavex.bzayslots;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements BillingHelper.PurchaseListener {
    /**
     * Number of distinct reel symbols. The adapter wraps every position into 0..6 with it, so it
     * must match the length of symbolIds.
     */
    private int symbolCount = 7;
    /**
     * Base positions added to each reel's offset so a spin scrolls a long way before stopping. The
     * bases grow by 70 per reel, so later reels travel farther; for example, base 72 plus offset 8
     * gives stop position 80.
     */
    private int spinBase1 = 72;
    private int spinBase2 = 142;
    private int spinBase3 = 212;
    private int[] symbolIds = new int[]{1,2, 3, 4, 5, 6,7};
    /**
     * Adapter positions the reels start on. They are overwritten on every spin.
     */
    private int stopPosition1 = 5;
    private int stopPosition2 = 5;
    private int stopPosition3 = 5;
    private SlotMachine slots;
    private ImageButton spinButton;
    private ImageView plusButton;
    private Button buyPointsButton;
    private ImageView settingsButton;
    private ImageView musicOnButton;
    private ImageView musicOffButton;
    public MediaPlayer spinSound;
    private ImageView soundOnButton;
    private ImageView soundOffButton;
    private ImageView searchGoButton;
    public MediaPlayer winSound;
    public MediaPlayer bgMusic;
    private SoundPool soundPool;
    /**
     * SoundPool ids returned by load in onCreate and passed to play for short effects.
     */
    int spinBgSoundId;
    int spinStopSoundId;
    int clickSoundId;
    private RecyclerView reelView1;
    private RecyclerView reelView2;
    private RecyclerView reelView3;
    private TextView jackpotText;
    private TextView coinsText;
    private TextView betText;
    private SymbolAdapter reelAdapter;
    private CustomLayoutManager reelLayout1;
    private CustomLayoutManager reelLayout2;
    private CustomLayoutManager reelLayout3;
    private SharedPreferences prefs;
    /**
     * Read once in onCreate before the stored flag is cleared, so loadGameState still sees the
     * first-run value even though onCreate has already written false.
     */
    private boolean firstRun;
    /**
     * 1 means on and 0 means off. The values are stored under "music" and "sound".
     */
    private int musicOn;
    private int soundOn;
    int savedCoins;
    int savedBet;
    int savedJackpot;
    private InterstitialAd interstitialAd;
    private int adCount;
    /**
     * Written into the saved-instance Bundle so a recreated activity reopens the settings dialog.
     */
    private boolean reopenSettings;

    BillingHelper billing;
    BillingClient billingClient;

    /**
     * Parallel to productLabels: the buy dialog's selected row index picks the product id at the
     * same index, so row 0, "500 Points", maps to "d120".
     */
    private List<String> productIds =Arrays.asList(
            "d120", "d135", "d140", "d50","d100"
    );

    private List<String> productLabels = Arrays.asList(
            "500 Points", "5000 Points", "10000 Points", "50000 Points","100000 Points"
    );


    /**
     * Filled by onProductDetailsLoaded. launchPurchase starts a flow only once this map is
     * non-empty.
     */
    HashMap<String, SkuDetails> productDetails = new HashMap<>();


    /**
     * Hands the cached SkuDetails for the chosen id to BillingHelper. If no details have arrived
     * yet, the tap does nothing.
     */
    private void launchPurchase(String productId){

        if(!productDetails.isEmpty()){
            billing.launchBillingFlow(productDetails.get(productId));
        }

    }

    /**
     * Converts a completed purchase into coins: the product id picks an index, the index picks the
     * amount, and the new total is saved and redrawn. For example, "d140" gives index 2, so 10000
     * is added. An unknown id leaves index at -1 and returns before saving.
     */
    private void grantPurchase(Purchase purchase){
        String productId = purchase.getSku();
        int index = -1;

        switch(productId){
            case "d120": index = 0;break;
            case "d135": index = 1;break;
            case "d140": index = 2;break;
            case "d50": index = 3;break;
            case "d100": index = 4;break;
            default: break;
        }

        switch(index){
            // SlotMachine returns coins as a decimal string, so the value is parsed before adding.
            case 0: slots.setCoins(Integer.parseInt(slots.getCoins())+500); break;
            case 1: slots.setCoins(Integer.parseInt(slots.getCoins())+5000); break;
            case 2: slots.setCoins(Integer.parseInt(slots.getCoins())+10000); break;
            case 3: slots.setCoins(Integer.parseInt(slots.getCoins())+50000); break;
            case 4: slots.setCoins(Integer.parseInt(slots.getCoins())+100000); break;
            default: return;
        }

        saveGameState();

    }

    /**
     * Builds the settings dialog each time it opens and wires its controls. The music and sound
     * button fields are reassigned to this dialog's views, which refreshMusicButtons and
     * refreshSoundButtons then set before show.
     */
    private void showSettingsDialog() {
        final Dialog settingsDialog = new Dialog(this, R.style.WinDialog);
        settingsDialog.getWindow().setContentView(R.layout.settings);
        settingsDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        settingsDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        ImageView closeButton = settingsDialog.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing the dialog shows the interstitial only if one exists and has finished
                // loading.
                settingsDialog.dismiss();
                if(interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
            }
        });

        musicOnButton = settingsDialog.findViewById(R.id.music_on);
        musicOnButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Turning music off pauses playback at once through syncMusic and persists 0.
                musicOn = 0;
                syncMusic();
                musicOnButton.setVisibility(View.INVISIBLE);
                musicOffButton.setVisibility(View.VISIBLE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("music", musicOn);
                prefsEditor.apply();
            }
        });

        musicOffButton = settingsDialog.findViewById(R.id.music_off);
        musicOffButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Turning music on starts playback, flags the dialog for reopening and recreates
                // the activity. The remaining statements still run in this handler, so the new
                // value is written to preferences.
                musicOn = 1;

                bgMusic.start();

                // onSaveInstanceState stores this during recreation, so the new instance's
                // onCreate calls showSettingsDialog again.
                reopenSettings = true;
                recreate();

                settingsDialog.dismiss();

                musicOnButton.setVisibility(View.VISIBLE);
                musicOffButton.setVisibility(View.INVISIBLE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("music", musicOn);
                prefsEditor.apply();
            }
        });

        soundOnButton = settingsDialog.findViewById(R.id.sounds_on);
        soundOnButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Turning sound off only changes the flag; every effect checks soundOn == 1 before
                // playing.
                soundOn = 0;
                soundOnButton.setVisibility(View.INVISIBLE);
                soundOffButton.setVisibility(View.VISIBLE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("sound", soundOn);
                prefsEditor.apply();
            }
        });

        soundOffButton = settingsDialog.findViewById(R.id.sounds_off);
        soundOffButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Turning sound on follows the same recreate-and-reopen path as turning music on.
                soundOn = 1;

                reopenSettings = true;
                recreate();

                settingsDialog.dismiss();

                soundOnButton.setVisibility(View.VISIBLE);
                soundOffButton.setVisibility(View.INVISIBLE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("sound", soundOn);
                prefsEditor.apply();
            }
        });


        searchGoButton = settingsDialog.findViewById(R.id.search_go_btn);
        searchGoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Builds an in-app query for the five product ids. The asynchronous response
                // copies each returned SkuDetails into detailLookup, keyed by id, and the flow is
                // then launched with the entry for "d135".
                final HashMap<String, SkuDetails> detailLookup = new HashMap<>();

                List<String> skuList = new ArrayList<> ();
                skuList.add("d120");
                skuList.add("d135");
                skuList.add("d140");
                skuList.add("d50");
                skuList.add("d100");
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

                params.setType(BillingClient.SkuType.INAPP);
                params.setSkusList(skuList);

                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> productDetailsList){
                        for (SkuDetails skuDetails : productDetailsList) {
                            detailLookup.put(skuDetails.getSku(),skuDetails);

                        }
                    }
                });



                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(detailLookup.get("d135")).build();
                billingClient.launchBillingFlow(MainActivity.this, billingFlowParams);


            }
        });



        // Shows one button of each on/off pair, according to the current flags.
        refreshMusicButtons();
        refreshSoundButtons();

        settingsDialog.show();
    }



    /**
     * Makes background playback follow musicOn. Called from onCreate on later runs, from onResume
     * and when music is turned off.
     */
    private void syncMusic(){
        if(musicOn==1) bgMusic.start();
        else bgMusic.pause();
    }

    private void refreshMusicButtons() {
        if(musicOn==1) {
            musicOnButton.setVisibility(View.VISIBLE);
            musicOffButton.setVisibility(View.INVISIBLE);
        }
        else {
            musicOnButton.setVisibility(View.INVISIBLE);
            musicOffButton.setVisibility(View.VISIBLE);
        }
    }

    private void refreshSoundButtons() {
        if(soundOn==1) {
            soundOnButton.setVisibility(View.VISIBLE);
            soundOffButton.setVisibility(View.INVISIBLE);
        }
        else {
            soundOnButton.setVisibility(View.INVISIBLE);
            soundOffButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the first run, seeds 1000 coins, a bet of 5 and a 100000 jackpot. Otherwise it reads the
     * three values, which saveGameState stores as strings, and parses them back into ints. The
     * parse depends on those keys having been written; onCreate calls saveGameState right after
     * this method, so the first run stores them.
     */
    private void loadGameState() {
        if(firstRun) {
            slots.setCoins(1000);
            slots.setBet(5);
            slots.setJackpot(100000);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // onCreate has already cleared this flag; the firstRun field keeps the value read
            // earlier, which is why this branch is still taken.
            prefsEditor.putBoolean("firstRun", false);
            prefsEditor.apply();
        } else {
            String coinData, betData, jackpotData;
            coinData = prefs.getString("coins", "");
            betData = prefs.getString("bet", "");
            jackpotData = prefs.getString("jackpot", "");
            Log.d("COINS", coinData);
            savedCoins = Integer.valueOf(coinData);
            savedBet = Integer.valueOf(betData);
            savedJackpot = Integer.valueOf(jackpotData);
            slots.setCoins(savedCoins);
            slots.setBet(savedBet);
            slots.setJackpot(savedJackpot);
        }
    }

    /**
     * Redraws the jackpot, coin and bet texts and persists the same three strings. Every change to
     * SlotMachine values is followed by this call, which keeps the display and storage in step.
     */
    private void saveGameState() {
        jackpotText.setText(slots.getJackpot());
        coinsText.setText(slots.getCoins());
        betText.setText(slots.getBet());
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("coins", slots.getCoins());
        prefsEditor.putString("bet", slots.getBet());
        prefsEditor.putString("jackpot", slots.getJackpot());
        prefsEditor.apply();
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase){
        Toast.makeText(getApplicationContext(),"Purchase Successful",Toast.LENGTH_SHORT).show();
        grantPurchase(purchase);
    }

    @Override
    public void onProductDetailsLoaded(HashMap<String, SkuDetails> detailLookup){
        productDetails = detailLookup;
    }

    @Override
    public void onPurchasesRestored(List<Purchase> purchases){
        if(purchases != null)
            for (Purchase purchase : purchases) {
                String productId = purchase.getSku();
                int index = -1;
                switch(productId){
                    case "d135": index = 0;break;
                    case "d120": index = 1;break;
                    case "d140": index = 2;break;
                    case "d50": index = 3;break;
                    case "d100": index = 4;break;
                    default: break;
                }
            }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and the fullscreen flags are set before setContentView, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // Each density branch and the final unconditional call all set activity_main, so every
        // density gets the same layout.
        int dpi = displayMetrics.densityDpi;


        if(dpi == DisplayMetrics.DENSITY_XHIGH) {
            setContentView(R.layout.activity_main);
        }
        if(dpi == DisplayMetrics.DENSITY_XXHIGH) {
            setContentView(R.layout.activity_main);
        }
        setContentView(R.layout.activity_main);

        // BillingHelper gets this activity as its listener, plus the product ids. Its client is
        // also kept for the direct query in the settings dialog.
        billing = new BillingHelper(this, this, productIds);
        billingClient = billing.billingClient;

        // Allows up to 5 simultaneous streams on the music stream. Each load returns an id that
        // play uses later.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
        clickSoundId=soundPool.load(this,R.raw.click,1);
        spinBgSoundId=soundPool.load(this,R.raw.spin_bg,1);
        spinStopSoundId=soundPool.load(this,R.raw.spin_stop,1);

        final Typeface typeface = ResourcesCompat.getFont(this, R.font.font);

        bgMusic = MediaPlayer.create(this, R.raw.bg_music);
        // Background music loops until paused. On a first launch it starts through syncMusic in
        // onResume.
        bgMusic.setLooping(true);
        spinSound = MediaPlayer.create(this, R.raw.spin);
        winSound = MediaPlayer.create(this, R.raw.win);

        // One preferences file holds the first-run flag, the sound toggles and the game values.
        prefs = getSharedPreferences("FirstRun", MODE_PRIVATE);

        firstRun = prefs.getBoolean("firstRun", true);

        // On first launch both toggles default to on, and the stored flag is cleared before
        // loadGameState runs.
        if(firstRun) {
            musicOn = 1;
            soundOn = 1;
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean("firstRun", false);
            prefsEditor.apply();
        } else {
            musicOn = prefs.getInt("music", 1);
            soundOn = prefs.getInt("sound", 1);
            syncMusic();
        }

        Log.d("MUSIC", String.valueOf(musicOn));

        slots = new SlotMachine();
        settingsButton = findViewById(R.id.settings);
        spinButton = findViewById(R.id.spinButton);
        plusButton = findViewById(R.id.plusButton);
        buyPointsButton = findViewById(R.id.buypoints);
        jackpotText = findViewById(R.id.jackpot);
        jackpotText.setTypeface(typeface);
        coinsText = findViewById(R.id.myCoins);
        coinsText.setTypeface(typeface);
        betText = findViewById(R.id.bet);
        betText.setTypeface(typeface);

        // A single adapter is shared by all three reels; its positions wrap onto the seven
        // symbols.
        reelAdapter = new SymbolAdapter();
        reelView1 = findViewById(R.id.spinner1);
        reelView2 = findViewById(R.id.spinner2);
        reelView3 = findViewById(R.id.spinner3);

        reelView1.setHasFixedSize(true);
        reelView2.setHasFixedSize(true);
        reelView3.setHasFixedSize(true);

        // Scrolling is locked on each reel layout and unlocked only while a spin runs.
        reelLayout1 = new CustomLayoutManager(this);
        reelLayout1.setScrollEnabled(false);
        reelView1.setLayoutManager(reelLayout1);
        reelLayout2 = new CustomLayoutManager(this);
        reelLayout2.setScrollEnabled(false);
        reelView2.setLayoutManager(reelLayout2);
        reelLayout3 = new CustomLayoutManager(this);
        reelLayout3.setScrollEnabled(false);
        reelView3.setLayoutManager(reelLayout3);
        reelView1.setAdapter(reelAdapter);
        reelView2.setAdapter(reelAdapter);
        reelView3.setAdapter(reelAdapter);
        reelView1.scrollToPosition(stopPosition1);
        reelView2.scrollToPosition(stopPosition2);
        reelView3.scrollToPosition(stopPosition3);
        // Loading and then saving fills SlotMachine and draws the counters. On the first run this
        // also writes the initial values to preferences.
        loadGameState();
        saveGameState();
        reelView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When reel 1 settles, it jumps to its bare offset (6 to 12), relocks scrolling
                // and plays the stop effect.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reelView1.scrollToPosition(slots.getReelOffset(0));
                    reelLayout1.setScrollEnabled(false);
                    if(soundOn == 1) soundPool.play(spinStopSoundId,1,1,0,0,1);
                }
            }
        });
        reelView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reelView2.scrollToPosition(slots.getReelOffset(1));
                    reelLayout2.setScrollEnabled(false);
                    if(soundOn == 1) soundPool.play(spinStopSoundId,1,1,0,0,1);
                }
            }
        });
        reelView3.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reel 3 has the largest base, 212, so it travels farthest. Its idle handler also
                // saves the round and shows any win.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reelView3.scrollToPosition(slots.getReelOffset(2));
                    reelLayout3.setScrollEnabled(false);
                    if(soundOn == 1) soundPool.play(spinStopSoundId,1,1,0,0,1);
                    saveGameState();
                    if(slots.isWon()) {
                        if(soundOn == 1) winSound.start();
                        // Counts wins; in this code the count is only logged.
                        adCount++;
                        Log.d("ADS", String.valueOf(adCount));

                        // Inflates the win splash into a custom-view Toast, centered vertically,
                        // that shows the amount from getWin.
                        View winSplash = getLayoutInflater().inflate(R.layout.win_splash, findViewById(R.id.win_splash));
                        TextView winCoinsText = winSplash.findViewById(R.id.win_coins);
                        TextView winText = winSplash.findViewById(R.id.win_text);
                        winText.setTypeface(typeface);
                        winCoinsText.setTypeface(typeface);
                        winCoinsText.setText(slots.getWin());
                        Toast toast = new Toast(MainActivity.this);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setView(winSplash);
                        toast.show();
                        // Clearing the flag means the splash appears once per winning spin.
                        slots.setWon(false);
                    }
                }
            }
        });
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(soundOn == 1) {
                    spinSound.start();
                    soundPool.play(spinBgSoundId,1,1,0,0,1);
                }

                // Reels are unlocked before scrolling because each layout was locked when it last
                // stopped.
                reelLayout1.setScrollEnabled(true);
                reelLayout2.setScrollEnabled(true);
                reelLayout3.setScrollEnabled(true);
                // spin must run first, since it draws the new reel values and settles coins, which
                // the offsets and the later saveGameState read. For example, reel 1 draws 3, so
                // its offset is 3+5 = 8 and it stops at 72+8 = 80. The adapter binds position 80
                // as 80 % 7 = 3, which shows combination_4.
                slots.spin();
                stopPosition1 = spinBase1 + slots.getReelOffset(0);
                stopPosition2 = spinBase2 + slots.getReelOffset(1);
                stopPosition3 = spinBase3 + slots.getReelOffset(2);
                reelView1.smoothScrollToPosition(stopPosition1);
                reelView2.smoothScrollToPosition(stopPosition2);
                reelView3.smoothScrollToPosition(stopPosition3);
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(soundOn == 1) {
                    soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
                }
                // SlotMachine cycles the bet and adjusts coins; the new values are then redrawn
                // and saved.
                slots.cycleBet();
                saveGameState();
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(soundOn == 1) {

                    soundPool.play(clickSoundId,1,1,0,0,1);
                }
                showSettingsDialog();
            }
        });
        // Lists productLabels as single-choice rows. The tapped row index selects the id from
        // productIds and starts its purchase.
        buyPointsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //AlertDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Select Product to Buy");

                //adapter
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.addAll(productLabels);

                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("TAG",arrayAdapter.getItem(which));
                        Log.d("tag",productIds.get(which));
                        launchPurchase(productIds.get(which));
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        // Reopens settings when the previous instance was recreated by a music or sound toggle.
        if(savedInstanceState != null && savedInstanceState.getBoolean("settings")) showSettingsDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Carries the reopen flag across recreation under the "settings" key.
        outState.putBoolean("settings", reopenSettings);
    }

    @Override
    protected void onDestroy() {
        // Releases billing, the three players and the sound pool, all created in onCreate.
        super.onDestroy();
        if(billing!=null){
            billing.destroy();
        }
        bgMusic.release();
        spinSound.release();
        winSound.release();
        soundPool.release();
    }

    /**
     * Holds the symbol image of one reel row, inflated from spinner_item.
     */
    private class SymbolHolder extends RecyclerView.ViewHolder {
        ImageView symbolImage;
        public SymbolHolder(View parent){
            super(parent);
            symbolImage = parent.findViewById(R.id.spinner_item);
        }
    }

    private class SymbolAdapter extends RecyclerView.Adapter<SymbolHolder> {
        @Override
        public SymbolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.spinner_item, parent, false);
            return new SymbolHolder(view);
        }

        @Override
        public void onBindViewHolder(SymbolHolder holder,int position) {
            // Wraps the position onto 0..6. For example, 212 + 9 = 221 gives 221 % 7 = 4, so
            // symbolIds[4] = 5 and combination_5 is shown.
            if(position >= symbolCount) position %= symbolCount;
            switch(symbolIds[position]) {
                case 1:
                    holder.symbolImage.setImageResource(R.drawable.combination_1);
                    break;
                case 2:
                    holder.symbolImage.setImageResource(R.drawable.combination_2);
                    break;
                case 3:
                    holder.symbolImage.setImageResource(R.drawable.combination_3);
                    break;
                case 4:
                    holder.symbolImage.setImageResource(R.drawable.combination_4);
                    break;
                case 5:
                    holder.symbolImage.setImageResource(R.drawable.combination_5);
                    break;
                case 6:
                    holder.symbolImage.setImageResource(R.drawable.combination_6);
                    break;
                case 7:
                    holder.symbolImage.setImageResource(R.drawable.combination_7);
                    break;
                default:break;
            }
        }

        @Override
        public int getItemCount() {
            // An effectively endless count lets the reels scroll to large positions, such as 212 +
            // 12, without running out of items.
            return Integer.MAX_VALUE;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Music pauses whenever the activity leaves the foreground; onResume restores it according
        // to musicOn.
        bgMusic.pause();
    }
    @Override
    public void onResume() {

        super.onResume();
        syncMusic();

    }
}
