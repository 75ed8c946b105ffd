/*
 * Checks the weighing rules of mycode, and the scale level and percent that feed them, against the
 * running program. Most tests run in one Station.fx block: they save the static fields they touch,
 * set them, push a series of weights through a rule with feed, and restore them in finally. The
 * scale-level test instead changes main._scallevel and polls the shown weight and scale button
 * until they follow.
 */
package bpr.rmac.ir;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules under the jobs. The subs are called inside one JavaFX-thread block each, which no
 * timer tick or scale packet can interleave with, and the block restores what it changed.
 */
class RulesTest {
    @BeforeAll
    static void start() throws Exception {
        Station.start();
    }

    @AfterEach
    void restore() {
        Station.weigh(0, 0);
    }

    /** Feeds the weights (grams) to the rule one by one: T for true, F for false. */
    private static String feed(Station.Check rule, double... grams) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (double g : grams) {
            // The rule reads its weight from main._selectedweight, so each value is stored before
            // ok() is called; the result holds one character per weight, in order.
            main._selectedweight = g;
            sb.append(rule.ok() ? 'T' : 'F');
        }
        return sb.toString();
    }

    @Test
    void aWeightIsStableAfterMoreThanTimeStopReadingsWithinTheTolerance() throws Exception {
        String result = Station.fx(() -> {
            mycode._material_ current = mycode._currentmaterial;
            double weight = main._selectedweight;
            int count = mycode._stablecount;
            try {
                mycode._material_ flour = (mycode._material_) mycode._kalalist_formul.Get(0);
                mycode._currentmaterial = flour;
                mycode._stablecount = 0;
                // With target 1500 and tolerance 20, 1480 and 1520 still count as within. The
                // fourth in-range reading in a row (1490) gives the first T. The out-of-range 1521
                // and 1479 give F and start the run over, so only the fourth 1510 gives T again.
                String r = flour.materialName + " " + flour.target + "/" + flour.telorance + "/" + flour.slepTim + " "
                        + feed(mycode::_isweightstable, 1480, 1520, 1500, 1490, 1521, 1479, 1510, 1510, 1510, 1510);
                mycode._material_ low = new mycode._material_();
                low.Initialize();
                // A target of 20 weighed at 20 is refused and leaves main._weighttext at Low
                // Weight, as the assertion expects.
                low.target = 20;
                low.telorance = 20;
                mycode._currentmaterial = low;
                return r + " " + feed(mycode::_isweightstable, 20) + " " + main._weighttext;
            } finally {
                mycode._currentmaterial = current;
                main._selectedweight = weight;
                mycode._stablecount = count;
            }
        });
        assertEquals("Flour 1500.0/20.0/3.0 FFFTFFFFFT F Low Weight", result);
    }

    @Test
    void zeroCountsOnlyBeforeTheEndAndANegativeWeightAtTheEndSendsTare() throws Exception {
        Station.forgetPackets();
        String result = Station.fx(() -> {
            int index = mycode._idkalaof_list;
            double weight = main._selectedweight;
            int count = mycode._stablecount;
            boolean tare = mycode._istarerequested;
            try {
                mycode._idkalaof_list = 0;
                mycode._stablecount = 0;
                // Index 0 is before the end of the list. The 5 g reading breaks the run of zeros,
                // and only the fifth zero after it returns T.
                String r = feed(mycode::_iszero, 0, 0, 5, 0, 0, 0, 0, 0);
                // An index equal to the list size is past the last material. There a plain 0 is
                // refused, and the fifth -5 in a row returns T. The tare request is cleared and a
                // tare packet goes to the scale board.
                mycode._idkalaof_list = mycode._kalalist_formul.getSize();
                mycode._istarerequested = true;
                return r + " " + feed(mycode::_iszero, 0, -5, -5, -5, -5, -5) + " " + mycode._istarerequested;
            } finally {
                mycode._idkalaof_list = index;
                main._selectedweight = weight;
                mycode._stablecount = count;
                mycode._istarerequested = tare;
            }
        });
        assertEquals("FFFFFFFT FFFFFT false", result);
        assertEquals("tare", Station.packetFromProgram("tare")[0]);
    }

    @Test
    void aTargetFromTheScaleLevelUpIsWeighedOnScale2() throws Exception {
        int level = Station.fx(() -> main._scallevel);
        int target = Station.fx(() -> (int) mycode._currentmaterial.target);
        Station.weigh(0.5, 2.0);
        try {
            // Scale 1 is at 0.5 kg and scale 2 at 2.0 kg. A level equal to the target shows 2.000
            // on Scale 2, and a level one above it shows 0.500 on Scale 1.
            for (Object[] s : new Object[][] { { target, "2.000", "Scale 2" }, { target + 1, "0.500", "Scale 1" } }) {
                Station.fxRun(() -> main._scallevel = (Integer) s[0]);
                Station.await("level " + s[0], () -> s[1].equals(Station.text("lblLCD"))
                        && s[2].equals(Station.text("btnScaleNumber")));
            }
        } finally {
            Station.fxRun(() -> main._scallevel = level);
        }
    }

    @Test
    void thePercentScalesEveryTarget() throws Exception {
        String targets = Station.fx(() -> {
            StringBuilder sb = new StringBuilder();
            try {
                // At 110 percent each target grows by a tenth, so 1500 becomes 1650 once the
                // formula is reloaded. Setting 100 and reloading in finally brings 1500 back,
                // which the last assertion checks.
                main._percent = 110;
                mycode._getactiveformula_materials();
                for (Object m : mycode._kalalist_formul.getObject())
                    sb.append(((mycode._material_) m).target).append(' ');
            } finally {
                main._percent = 100;
                mycode._getactiveformula_materials();
            }
            return sb.toString();
        });
        assertEquals("1650.0 880.0 330.0 ", targets);
        assertEquals(1500.0, Station.fx(() -> ((mycode._material_) mycode._kalalist_formul.Get(0)).target));
    }
}
