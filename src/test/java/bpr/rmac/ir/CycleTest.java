/*
 * Runs one full batch against the started program through Station. Each material is weighed in
 * turn, and tbl_report must gain one row per material. After the scale returns to zero, the
 * printout must show the batch total.
 */
package bpr.rmac.ir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CycleTest {
    @BeforeAll
    static void start() throws Exception {
        Station.start();
    }

    @Test
    void aBatchRecordsEveryMaterialThenTotalsAndCountsIt() throws Exception {
        int before = Station.rows("SELECT * FROM tbl_report").size();
        // Each step holds a material and its two weigh arguments; the non-zero value is stored in
        // tbl_report times 1000, so 1.5 becomes 1500.
        String[][] steps = { { "Flour", "0", "1.5" }, { "Sugar", "0", "0.8" }, { "Salt", "0.3", "0" } };
        for (String[] s : steps) {
            Station.weigh(0, 0);
            Station.await(s[0], () -> s[0].equals(Station.text("lblF_Material")) && mycode._checkweighttimer.getEnabled());
            Station.weigh(Double.parseDouble(s[1]), Double.parseDouble(s[2]));
            int rows = Station.rows("SELECT * FROM tbl_report").size();
            Station.await(s[0] + " recorded", () -> Station.rows("SELECT * FROM tbl_report").size() > rows);
        }
        System.out.println(Station.rows("SELECT * FROM tbl_report"));
        System.out.println(Station.printed());
        assertEquals(before + 3, Station.rows("SELECT * FROM tbl_report").size());
        assertEquals(List.of(List.of("1500"), List.of("800"), List.of("300")),
                Station.rows("SELECT CAST(weight AS INTEGER) FROM tbl_report WHERE id > (SELECT MAX(id) - 3 FROM tbl_report)"));
        Station.weigh(0, 0);
        Station.await("next batch", () -> "Flour".equals(Station.text("lblF_Material")));
        // The 2.600 total is 1.5 + 0.8 + 0.3 kg, and it is checked only after the cycle is back at
        // Flour.
        assertTrue(Station.printed().contains("Totally(kg):2.600"), Station.printed());
    }
}
