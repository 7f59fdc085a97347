/*
 * Holds one set of Ethernet settings, a state byte plus five address strings, and turns it into
 * and back from an Android Parcel so it can cross a Binder call. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: the byte first, then host,
 * mask, gateway and the two DNS strings.
 */
package com.brimenix.os;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class containing the Ethernet paramaters.
 * 
 */

public class ETH_PARA implements Parcelable {
	/**
	 * dhcp state.
	 */
	public byte state; 
	/**
	 * Host ip adress.
	 */
	public String host_ip;
	/**
	 * Host mask adress.
	 */
	public String host_mask;
	/**
	 * Gateway ip adress.
	 */
	public String gw_ip;
	/**
	 * Dns ip adress
	 */
	public String dns_ip1;
	/**
	 * Dns ip adress
	 */
	public String dns_ip2;
	
	public ETH_PARA(byte state, String host_ip, String host_mask, String gw_ip, String dns_ip1, String dns_ip2) {
        this.state = state;
        this.host_ip = host_ip;
        this.host_mask = host_mask;
        this.gw_ip = gw_ip;
        this.dns_ip1 = dns_ip1;
        this.dns_ip2 = dns_ip2;
    }
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A change to one side must
	 * be made on the other, or every later field is read from the wrong position in the parcel.
	 */
	public static final Parcelable.Creator<ETH_PARA> CREATOR
		= new Parcelable.Creator<ETH_PARA>() {
        public ETH_PARA createFromParcel(Parcel in) {
            ETH_PARA eth_info = new ETH_PARA();
            
            eth_info.state = in.readByte();
            eth_info.host_ip = in.readString();
            eth_info.host_mask = in.readString();
            eth_info.gw_ip = in.readString();
            eth_info.dns_ip1 = in.readString();
            eth_info.dns_ip2 = in.readString();
    
            return eth_info;
        }
    
        public ETH_PARA[] newArray(int size) {
            return new ETH_PARA[size];
        }
    };
    

	/**
	 * Leaves every field at its Java default, state 0 and all strings null, until createFromParcel
	 * or the caller fills them in.
	 */
	public ETH_PARA() {
    
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
    	out.writeByte(state);
        out.writeString(host_ip);
        out.writeString(host_mask);
        out.writeString(gw_ip);
        out.writeString(dns_ip1);
        out.writeString(dns_ip2);
    }

    public static Parcelable.Creator<ETH_PARA> getCreator() {
        return CREATOR;
    }
}
