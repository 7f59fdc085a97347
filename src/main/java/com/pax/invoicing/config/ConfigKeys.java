/*
 * Holds the string keys that name the customer type, machine type, tobacco module flag, ip and
 * port configuration entries.
 */
package com.pax.invoicing.config;

public class ConfigKeys {
  //客户类型配置项的key
  public static final  String customerTypeKey = "customerType" ;
  //机器类型配置项的key
  public static final  String machineTypeKey = "machineType" ;
  //是否有烟模块的key
  public static final  String containTobaccoModuleKey = "isContainTobaccoModule" ;
  //ip 配置项的key
  public static final  String ipKey = "ip" ;
  //port 配置项的key
  public static final  String portKey = "port" ;
}
