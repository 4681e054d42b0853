/*
 * Joins the central server's operations with Remote so RMI can export them.
 */
package org.SymeTix.JIPC.jipcRMI;

import java.rmi.Remote;

import org.SymeTix.JIPC.JCentralInterface;

interface JCentralInterfaceRMI extends Remote, JCentralInterface {
}
