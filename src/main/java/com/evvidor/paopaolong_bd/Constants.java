/*
 * Names the intent action the game activity starts its service with.
 */
package com.evvidor.paopaolong_bd;

public class Constants {
	/** The action PaopaoService is started by (see AndroidManifest.xml). */
	public static final String SERVICE_NAME = "com.evvidor.paopaolong_bd.service.PaopaoService";
}
