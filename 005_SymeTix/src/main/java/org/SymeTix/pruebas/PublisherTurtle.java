package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jrosclient.TopicSubmissionPublisher;
import id.jrosmessages.geometry_msgs.TwistMessage;
import id.jrosmessages.geometry_msgs.Vector3Message;

public class PublisherTurtle {

    public static void main(String[] args) throws Exception {

        // 1. Crear el cliente
        JRos2Client client = new JRos2ClientFactory().createClient();

        // 2. Define the topic for the message
        String topicName = "/turtle1/cmd_vel"; // TODO ponerlo de una configuración
        TopicSubmissionPublisher<TwistMessage> publisher = new TopicSubmissionPublisher<>(TwistMessage.class, topicName);


        client.publish(publisher);

        // Generación y envío de los mensajes
        // TODO agregar TRY/CATCH
        while (true) {
            // Constant linear x = 0.5 and angular z = 0.5 make a circle of radius v/ω = 0.5/0.5 =
            // 1. In the usual Twist units that is m/s and rad/s.
            Vector3Message angular = new Vector3Message().withX(0.0).withY(0.0).withZ(0.5);
            Vector3Message linear = new Vector3Message().withX(0.5).withY(0.0).withZ(0.0);

            publisher.submit(new TwistMessage().withAngular(angular).withLinear(linear));
            System.out.println("Published");
            // The same command is resent every 500 ms.
            Thread.sleep(500);

        }

    
    }

}
