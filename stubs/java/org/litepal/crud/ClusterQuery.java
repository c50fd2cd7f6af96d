package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for LitePal's ClusterQuery (see {@link DataSupport}): a query built by
 * DataSupport.where(...), with only the find the app calls.
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** Rows of the class's table matching the where clause, in id order. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, DataSupport.clause(conditions), DataSupport.args(conditions), "id", null);
    }
}
