/*
 * Marks a message class with the name it is registered under; runtime retention lets reflection
 * read it.
 */
package org.SymeTix.valneNixJIPC.messages;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface MessageMetadata {
  String name();
}
