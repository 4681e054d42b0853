/*
 * Serializable holder for a single public name field.
 */
package org.example;

import java.io.Serializable;

class User implements Serializable
{
    public String name;

}
