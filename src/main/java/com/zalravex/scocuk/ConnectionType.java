/*
 * Connection kinds, each carrying an int code held in value.
 */
package com.zalravex.scocuk;

public enum ConnectionType {
	Wireless(0),  
	Rooming(1), 
	NoConnection(1);

	private int value;
	private ConnectionType(int value){
		this.value=value;
	}	
}
