/*
 * Message holding one string field. Its metadata gives the type name, field list and checksum.
 * Equality and hash are based on data, and toString goes through XJson.
 */
package org.SymeTix.valneNixROS2.test.msgs;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;
import id.xfunction.XJson;

import java.util.Objects;

@MessageMetadata(
	    name   = "test/String",
		  fields = "data",
      md5sum = "992ce8a1687cec8c8bd883ec73ca41d1"
      )

public class StringMsg implements Message
{
	
	  /**
	   * Starts as an empty string, though the one-argument constructor and withData can set null;
	   * hashCode and equals handle that through Objects.
	   */
	  public String data = "";
	  
	  public StringMsg(){};
	  public StringMsg(String data) {
	    this.data = data;
	  }
	  /**
	   * Changes this instance and returns it for chaining; it does not make a copy.
	   */
	  public StringMsg withData(String value) {
	    data = value;
	    return this;
	  }

	  /**
	   * Returns a string representation of the instance.
	   * @return a string representation
	   */
	  @Override
	  public String toString() {
	    return XJson.asString(
	      "data", data
	    ).toString();
	  }

	  @Override
	  public int hashCode() {
	    return Objects.hashCode(data);
	  }

	  @Override
	  public boolean equals(Object obj) {
	    // The instanceof test also returns false for null.
	    if (!(obj instanceof StringMsg)) return false;
	    var other = ((StringMsg) obj);
	    return
	      Objects.equals(data, other.data);
	  }
}
