/*
 * Gives the fee tests a common reset and a coupon-choosing helper. Before each test it empties the
 * users, xiaoqus and assets tables and every table named in seed/fee.json, then refills them from
 * all seed files, so rows paid or changed by an earlier test do not carry over. chooseCoupons
 * carries a pay screen through the coupon list and hands the coupon screen's result back to it.
 */
package com.quanotra.skuser.fee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.wypay.CouponsListActivity;
import com.quanotra.skuser.activity.main.wypay.PayOrderActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The fee tests start from the seed's records: the fee tables of seed/fee.json and the residents,
 * estates and rooms of all seed files, whatever the tests before them paid or changed.
 */
public abstract class FeeTestBase extends AppTestBase {

    @Before
    public void resetFeeRecords() throws IOException {
        Set<String> tables = new HashSet<>(Arrays.asList("users", "xiaoqus", "assets"));
        // Only these tables are reset: the three named here plus each top-level key of fee.json.
        // Tables found only in other seed files keep whatever rows they hold.
        tables.addAll(read(new File("stubs/server/seed/fee.json")).keySet());
        File[] seeds = new File("stubs/server/seed").listFiles((d, n) -> n.endsWith(".json"));
        // Sorting fixes the order the files are read in, so a table seeded from several files gets
        // its rows in the same order on every run.
        Arrays.sort(seeds);
        // Clearing and refilling happen under the store's monitor, so code that locks the same
        // store never sees a half-filled table.
        synchronized (server.store) {
            tables.forEach(t -> server.store.table(t).clear());
            for (File seed : seeds) {
                for (Map.Entry<String, JsonElement> table : read(seed).entrySet()) {
                    if (!tables.contains(table.getKey())) continue;
                    for (JsonElement row : table.getValue().getAsJsonArray()) {
                        server.store.table(table.getKey()).add(row.getAsJsonObject().deepCopy());
                    }
                }
            }
        }
    }

    /** Opens the order's coupon list, takes the first coupon of each list named, and hands the choice back. */
    protected static void chooseCoupons(PayOrderActivity pay, int... lists) {
        pay.findViewById(R.id.ll_coupons).performClick();
        // The coupon screen is built from the very intent the pay screen started for result, so it
        // gets the extras the app sends.
        Intent toCoupons = shadowOf(pay).getNextStartedActivityForResult().intent;
        CouponsListActivity coupons = Robolectric.buildActivity(CouponsListActivity.class, toCoupons).setup().get();
        waitFor(() -> screen(coupons).contains("tv_vouchers: 物业赠送优惠券"));
        // Each id names a list whose first row is tapped; with no ids nothing is tapped and the
        // current choice is confirmed as it stands.
        for (int list : lists) ((RecyclerView) coupons.findViewById(list)).getChildAt(0).performClick();
        coupons.findViewById(R.id.ll_submit).performClick();
        // The coupon screen's result intent is delivered to the pay screen as RESULT_OK under the
        // original request.
        shadowOf(pay).receiveResult(toCoupons, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
    }

    /**
     * Reads the whole file as UTF-8; a file whose top level is not a JSON object makes
     * getAsJsonObject throw.
     */
    private static JsonObject read(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
