/*
 * Declares a message with an int, a string and a double. The fields are set through chainable
 * with-methods that return the same instance. A static MsgManager is bound to this class.
 */
package org.SymeTix.pruebas.messages;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

/**
 * TestMessage and FirstMessage declare this same message name.
 */
@MessageMetadata(
	name="TestModule/TestMessageName"
)
public class FinalMessage implements Message{
     static final String NAME = "TestModule/TestMessageName";

	/**
	 * Built when the class loads, so its constructor prints once at that point. setClient must be
	 * called on it before it can publish or subscribe.
	 */
	public static final MsgManager<FinalMessage> msgManager = new MsgManager<>(FinalMessage.class);
     
    public int datpEntero;
    public String datoString = "";
    public double datoDouble;
    
    
    public FinalMessage withDatoDouble(double datoDouble) {
            this.datoDouble = datoDouble;
            return this;
    }
    public FinalMessage withDatoString(String datoString) {
            this.datoString = datoString;
            return this;
    }
    public FinalMessage withDatoEntero(int datpEntero) {
            this.datpEntero = datpEntero;
            return this;
    }

}
