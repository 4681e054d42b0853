package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.SymeTix.pruebas.messages.FinalMessage;

public class SubscriberFinal {

    /**
     * Like PublisherFinal, this reaches the handler only through the public msgManager field and
     * calls its methods by name. The message values are never sent; the object serves only to
     * reach the handler.
     */
    public static void main(String[] args) throws Exception{

        // 1. Crear el cliente
        JRos2Client client = new JRos2ClientFactory().createClient();

        // 2. Define the topic for the message
        String topicName = "/helloRos"; // TODO ponerlo de una configuración

        // create one message to send 
        FinalMessage message = new FinalMessage().withDatoDouble(6.0).withDatoEntero(5).withDatoString("hola");
        Object msg = message;

        System.out.println("Clase de message " + msg.getClass().getName());

        // getFields returns only public fields, inherited ones included.
        Field[] fields = msg.getClass().getFields();
        
        for (int i = 0; i < fields.length; i++) {
            System.out.println(" Field " + i + " = " + fields[i].getName());

        }

        Object handler = msg.getClass().getField("msgManager").get(msg);
        System.out.println("Clase de handler " + handler.getClass().getName());

        // 3. Extraer métodos diponibles
        Method[] metodos = handler.getClass().getMethods();
        // Prints every public method and its parameter types, including those inherited from
        // Object.
        for (int i = 0; i < metodos.length; i++) {
            System.out.println(" method " + i + " = " + metodos[i].getName());

            Class[] parametros = metodos[i].getParameterTypes();
            for (int j = 0; j < parametros.length; j++) {
                System.out.println("\t parametro["+j+"] = " + parametros[j].getName());
            }
        }

        // SET client
        handler.getClass().getMethod("setClient", JRos2Client.class).invoke(handler, client);

        // 5. Llamar al método para suscribirse al topico
        handler.getClass().getMethod("StartSubscribing", String.class).invoke(handler, topicName);      
        System.out.println("saliendo de subscribe");

        // Sequence: 30 s subscribed, 30 s stopped, 30 s subscribed again, then stopped.
        Thread.sleep(30000); // espero

        // 01. Dejar de escuchar el topicName
        handler.getClass().getMethod("stopSubscribing", String.class).invoke(handler, topicName);       
        System.out.println("cancelada subcripcion");

        Thread.sleep(30000); // espero

        // 02. Volve a escuchar en mismo topic (re inicia)
        System.out.println("subscribiendome de nuevo");
        // Method lookup is case-sensitive. The start method must be "StartSubscribing" and the
        // stop method "stopSubscribing", and a mismatch fails only at run time.
        handler.getClass().getMethod("StartSubscribing", String.class).invoke(handler, topicName);     
        System.out.println("saliendo de subscribe");

        Thread.sleep(30000); // espero

        // 03. dejar de escuchar
        handler.getClass().getMethod("stopSubscribing", String.class).invoke(handler, topicName);
        System.out.println("cancelada subcripcion");

        
    }  

}
