/*
 * Wraps an ORMLite Dao for Operator, keyed by the integer userId; every method catches
 * SQLException, prints it and returns false or null instead of throwing.
 */
package com.pax.invoicing.operator;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.pax.invoicing.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * Operator table access through the app's DatabaseHelper. A database error is printed and
 * reported as false or null.
 */
public class OperatorDao {
    private Dao<Operator, Integer> dao;

    public OperatorDao(Context context) {
        dao = DatabaseHelper.getInstance(context).getDao(Operator.class);
    }

    public boolean save(Operator operator) {
        try {
            // Inserts when no row has this id, otherwise updates; true only when exactly one row
            // changed.
            return dao.createOrUpdate(operator).getNumLinesChanged() == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean insert(Operator operator) {
        try {
            // A second operator with an existing userName breaks the unique column and ends in the
            // catch, returning false.
            return dao.create(operator) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean update(Operator operator) {
        try {
            // Matches by id; no row with that id changes 0 rows and gives false.
            return dao.update(operator) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean delete(Operator operator) {
        try {
            // Also matched by id, so an operator with an unknown id gives false.
            return dao.delete(operator) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<Operator> findAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            // Null here means a database error, while an empty table gives an empty list.
            return null;
        }
    }

    public Operator findByName(String userName) {
        try {
            // Returns null when no row matches; since userName is unique, at most one row can
            // match.
            return dao.queryBuilder().where().eq("userName", userName).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
