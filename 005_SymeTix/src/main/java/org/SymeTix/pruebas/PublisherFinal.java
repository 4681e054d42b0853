package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jrosmessages.Message;

import java.lang.reflect.Method;

import org.SymeTix.pruebas.messages.FinalMessage;

public class PublisherFinal {

    /**
     * Works with FinalMessage only through reflection. It reads the public msgManager field, then
     * calls setClient, registerPublisher and publish by name. A renamed field or method fails only
     * at run time, as NoSuchFieldException or NoSuchMethodException.
     */
    public static void main(String[] args) throws Exception {

        // 1. Crear el cliente
        JRos2Client client = new JRos2ClientFactory().createClient();

        // 2. Define the topic for the message
        String topicName = "/helloRos"; // TODO ponerlo de una configuración

        // 3. Create one message to send 
        FinalMessage message = new FinalMessage().withDatoDouble(6.0).withDatoEntero(5).withDatoString("hola");
        Object msg = message;

        // Get "msgManager" and set "client" for the handler
        Object handler = msg.getClass().getField("msgManager").get(msg);
        Method setMethod = handler.getClass().getMethod("setClient", JRos2Client.class);
        setMethod.invoke(handler, client);

        // Lamada a método de registro del publisher y publicaciones
        Method registerMethod = handler.getClass().getMethod("registerPublisher", String.class);
        registerMethod.invoke(handler, topicName);

        // Generación y envío de los mensajes
        // TODO agregar TRY/CATCH
        while (true) {

            // 3. Extraer métodos diponibles
            Method[] metodos = handler.getClass().getMethods();
            // getMethods lists public methods, inherited ones included. This dump is printed again
            // on every pass of the loop.
            for (int j = 0; j < metodos.length; j++) {
                System.out.println(" method " + j + " = " + metodos[j].getName());

                Class[] parametros = metodos[j].getParameterTypes();
                for (int k = 0; k < parametros.length; k++) {
                    System.out.println("\t parametro["+k+"] = " + parametros[k].getName());
                }
            }
    
            // 4. Llamar al método publish
            Method publishMethod = handler.getClass().getMethod("publish", String.class, Message.class);
            System.out.println("metodo = " + publishMethod.getName());

            // publish is looked up by its exact parameter types (String, Message). The same
            // message object is sent every 10 s.
            handler.getClass().getMethod("publish", String.class, Message.class).invoke(handler, topicName, message);       

            System.out.println("Published");
            Thread.sleep(10000);

        }
    
    }

}
