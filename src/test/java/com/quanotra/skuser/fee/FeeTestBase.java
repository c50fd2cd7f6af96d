package com.quanotra.skuser.fee;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanotra.skuser.AppTestBase;

import org.junit.Before;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/** The fee tests start from the records of seed/fee.json, whatever the tests before them paid. */
public abstract class FeeTestBase extends AppTestBase {

    @Before
    public void resetFeeRecords() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed/fee.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        synchronized (server.store) {
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                server.store.table(table.getKey()).clear();
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    server.store.table(table.getKey()).add(row.getAsJsonObject().deepCopy());
                }
            }
        }
    }
}
