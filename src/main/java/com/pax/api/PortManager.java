package com.pax.api;

/**
 * Port manager of the eTerm API. pax.util.RpcClient keeps a flag for it; the port natives are not
 * wrapped yet.
 */
public class PortManager {
}
