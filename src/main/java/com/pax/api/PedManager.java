package com.pax.api;

/**
 * PED manager of the eTerm API. pax.util.RpcClient keeps a flag for it; the PED natives are not
 * wrapped yet.
 */
public class PedManager {
}
