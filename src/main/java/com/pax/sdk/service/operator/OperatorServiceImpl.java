/*
 * Adapts the app's operator data service to the OperatorService contract. Each public call first
 * has the operator Dagger component inject the DAO field, then converts between Bundles,
 * OperatorEntity objects and JSON through BundleMapper. One shared instance is handed out by
 * getInstance, which swaps in the latest callback context on each request. Calls need no set
 * order, because every public method injects before it touches the DAO.
 */
package com.pax.sdk.service.operator;

import android.os.Bundle;

import com.pax.invoicing.MainAppliction;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.BundleMapper;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperatorServiceImpl implements OperatorService {

    private static final String TAG = "OperatorService";
    private static OperatorServiceImpl instance;
    private JsCallbackContext serviceContext;

    @Inject
    com.pax.invoicing.data.user.OperatorService operatorDao;

    /**
     * Lazily creates the single instance on the first call; later calls reuse it and only replace
     * serviceContext, so the most recent caller's context wins.
     */
    public static OperatorServiceImpl getInstance(JsCallbackContext context) {
        if (instance == null) {
            instance = new OperatorServiceImpl(context);
        } else {
            instance.serviceContext = context;
        }
        return instance;
    }

    private OperatorServiceImpl(JsCallbackContext context) {
        serviceContext = context;
    }

    @Override
    public boolean saveOperator(Bundle request) {
        // Injected on each call rather than in the constructor, so the field is set before use
        // whichever method runs first.
        MainAppliction.getInstance().operatorComponent.inject(this);

        BundleMapper<com.pax.invoicing.data.user.OperatorEntity> mapper = new BundleMapper<>();
        // BundleMapper builds the entity from the Bundle's entries, and the boolean from save is
        // returned unchanged.
        com.pax.invoicing.data.user.OperatorEntity u = (com.pax.invoicing.data.user.OperatorEntity) mapper.fromBundle(request, com.pax.invoicing.data.user.OperatorEntity.class);
        return operatorDao.save(u);
    }

    @Override
    public JSONArray listOperators() {
        MainAppliction.getInstance().operatorComponent.inject(this);
        List<com.pax.invoicing.data.user.OperatorEntity> users = operatorDao.findAll();
        BundleMapper<com.pax.invoicing.data.user.OperatorEntity> mapper = new BundleMapper<>();
        return mapper.toJsonArray(users);
    }

    @Override
    public JSONObject findOperator(Bundle request) {
        MainAppliction.getInstance().operatorComponent.inject(this);
        // Looks up by the Bundle's "userName" string; when no operator matches, the method returns
        // null instead of an empty JSON object.
        com.pax.invoicing.data.user.OperatorEntity u = operatorDao.findByName(request.getString("userName"));
        if (u != null) {
            BundleMapper<com.pax.invoicing.data.user.OperatorEntity> mapper = new BundleMapper<>();
            return mapper.toJsonObject(u);
        }
        return null;
    }


    @Override
    public JSONArray listOperatorsWithPassword() {
        MainAppliction.getInstance().operatorComponent.inject(this);
        // Same path as listOperators, differing only in the DAO query used.
        List<com.pax.invoicing.data.user.OperatorEntity> users = operatorDao.findAllWithPassword();
        BundleMapper<com.pax.invoicing.data.user.OperatorEntity> mapper = new BundleMapper<>();
        return mapper.toJsonArray(users);
    }

}
