/*
 * Checks SlotMachine's payout and bet rules without Android, feeding each spin fixed symbols
 * through an overridden randomSymbol and reading the results back as strings.
 */
package com.quatavex.bzayslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SlotMachineTest {

    /** A machine whose reels stop on the given symbols, in order. */
    private static SlotMachine spun(int coins, int bet, int jackpot, int... symbols) {
        // next advances on each call, so the symbols are used in the order spin asks for them;
        // asking for more symbols than were given overruns the array.
        SlotMachine machine = new SlotMachine() {
            private int next;

            @Override
            public int randomSymbol() {
                return symbols[next++];
            }
        };
        machine.setCoins(coins);
        machine.setBet(bet);
        machine.setJackpot(jackpot);
        machine.spin();
        return machine;
    }

    @Test
    public void jackpotSymbolsPayTwiceOrThriceTheBetOrTheWholeJackpot() {
        // A single 7 pays twice the bet, 10 × 2 = 20, and leaves the jackpot alone.
        SlotMachine one = spun(1000, 10, 500, 1, 7, 2);
        assertTrue(one.isWon());
        assertEquals("20", one.getWin());
        assertEquals("1020", one.getCoins());
        assertEquals("500", one.getJackpot());

        // Two 7s pay three times the bet: 1000 + 30.
        assertEquals("1030", spun(1000, 10, 500, 7, 3, 7).getCoins());

        // Three 7s pay the whole jackpot of 500 and empty it.
        SlotMachine three = spun(1000, 10, 500, 7, 7, 7);
        assertEquals("500", three.getWin());
        assertEquals("1500", three.getCoins());
        assertEquals("0", three.getJackpot());
    }

    @Test
    public void threeOfAKindPaysTheBetAndSixesPayDouble() {
        SlotMachine threes = spun(1000, 10, 500, 3, 3, 3);
        assertTrue(threes.isWon());
        assertEquals("1010", threes.getCoins());
        assertEquals("500", threes.getJackpot());

        // Three 6s pay double the bet: 1000 + 20.
        assertEquals("1020", spun(1000, 10, 500, 6, 6, 6).getCoins());
    }

    @Test
    public void aLossPutsTheBetIntoTheJackpot() {
        // The lost bet of 10 moves from the coins to the jackpot, giving 990 and 510.
        SlotMachine loss = spun(1000, 10, 500, 1, 2, 1);
        assertFalse(loss.isWon());
        assertEquals("0", loss.getWin());
        assertEquals("990", loss.getCoins());
        assertEquals("510", loss.getJackpot());
    }

    @Test
    public void cycleBetStepsByFiveAndWrapsPastAHundred() {
        SlotMachine machine = new SlotMachine();
        machine.setCoins(1000);
        machine.setBet(100);
        // Each step raises the bet by five and costs five coins. Stepping past 100 wraps the bet
        // to 5 and refunds 100, so 995 + 100 = 1095.
        machine.cycleBet();
        assertEquals("105", machine.getBet());
        assertEquals("995", machine.getCoins());
        machine.cycleBet();
        assertEquals("5", machine.getBet());
        assertEquals("1095", machine.getCoins());
    }
}
