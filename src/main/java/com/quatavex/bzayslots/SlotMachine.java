/*
 * Holds the game's money values and performs spins. spin draws three symbols from 1 to 7, settles
 * the payout against coins and the jackpot, and sets won for the activity to read. All values are
 * exposed as strings.
 */
package com.quatavex.bzayslots;

public class SlotMachine {
    private int coins;
    private int bet;
    private int jackpot;
    private int win = 0;
    private boolean won = false;
    private int[] reels = new int[] {1,1,1};

    /**
     * Maps a reel's symbol, 1..7, to an offset of 6..12.
     */
    public int getReelOffset(int index) {
        return (reels[index]+5);
    }

    public SlotMachine() {
    }

    /**
     * Raises the bet by 5 and charges 5 coins; once the bet is past 100 it resets to 5 and returns
     * 100 coins. For example, 100 becomes 105, and the next press gives 5.
     */
    public void cycleBet() {
        if(bet > 100) {
            bet = 5;
            coins += 100;
        } else {
            bet = bet + 5;
            coins -= 5;
        }
    }

    public void setWon(boolean input) {
        won = input;
    }

    public String getBet() {
        return Integer.toString(bet);
    }

    public void setBet(int value) {
        bet = value;
    }

    public void setJackpot(int value) {
        jackpot = value;
    }

    public boolean isWon() {
        return won;
    }

    public String getJackpot() {
        return Integer.toString(jackpot);
    }

    public void setCoins(int value) {
        coins = value;
    }

    public String getCoins() {
        return Integer.toString(coins);
    }
    public String getWin() {
        return Integer.toString(win);
    }

    //random numbers 1 to 7 to symbol-ids, 7 being jackpot symbol
    public int randomSymbol() {
        // Math.random is below 1, so the result is 1 to 7.
        return (int)(Math.random()*7+1);
    }

    public void spin() {
        win = 0;
        for(int i = 0; i < reels.length; i++) {
            reels[i] = randomSymbol();
        }

        // Any 7 wins: one pays twice the bet, two pay three times the bet, and three pay the whole
        // jackpot, which resets to 0.
        if(reels[0] == 7 || reels[1] == 7 || reels[2] == 7) {
            won = true;
            int jackpots = 0;
            for(int reel : reels) {
                if(reel == 7) jackpots++;
            }
            if(jackpots == 1) {
                win = bet * 2;
            } else if(jackpots == 2) {
                win = bet * 3;
            } else if(jackpots == 3) {
                win = jackpot;
                jackpot = 0;
            }
        } else if(reels[0] == reels[1] && reels[1] == reels[2]) {
            won = true;
            switch(reels[0]) {
                case 1: win = 1 * bet; break;
                case 2: win = 1 * bet; break;
                case 3: win = 1 * bet; break;
                case 4: win = 1 * bet; break;
                case 5: win = 1 * bet; break;
                case 6: win = 2 * bet; break;
                default: break;
            }
        } else {
            // Only losing spins charge the bet, and it feeds the jackpot.
            coins -= bet;
            jackpot += bet;
            return;
        }
        coins += win;
    }
}
