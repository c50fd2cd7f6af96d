package com.quanotra.skuser.citypicker.db;

/**
 * The city picker's local city database. ChooseXqActivity only declares a field of this type and
 * calls nothing on it: its cities and estates come from the server instead.
 */
public class DBManager {
}
