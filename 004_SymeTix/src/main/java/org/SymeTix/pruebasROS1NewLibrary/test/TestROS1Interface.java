/*
 * Declares a holder class with one package-private ROSInterface field and no behavior.
 */
package org.SymeTix.pruebasROS1NewLibrary.test;

import org.SymeTix.valneNixROS1.dispatch.ROSInterface;

public class TestROS1Interface {
    ROSInterface interfaceROS1;
}
