package org.SymeTix.pruebasROS1NewLibrary;

import java.util.Scanner;

/**
 * Two threads share the console: one prints every 2 seconds, the other blocks waiting for stdin
 * lines. Neither loop ends, so they keep the JVM alive after main returns.
 */
public class DosThreads {

    public static void main(String[] args) {

        // Hilo 1: imprime "Hola" cada 2 segundos
        Thread hiloHola = new Thread(() -> {
            try {
                while (true) {
                    System.out.println("Hola");
                    Thread.sleep(2000); // espera 2 segundos
                }
            } catch (InterruptedException e) {
                System.out.println("Hilo Hola interrumpido.");
            }
        });

        // Hilo 2: espera input del usuario cada vez y lo muestra en consola
        Thread hiloLectura = new Thread(() -> {
            // nextLine throws if stdin is closed, which ends only this thread.
            Scanner scanner = new Scanner(System.in);
            while (true) {
                System.out.print("Escribe algo: ");
                String linea = scanner.nextLine(); // se queda esperando aquí hasta que el usuario escriba
                System.out.println("Leíste: " + linea);
            }
        });

        // Iniciar ambos hilos
        hiloHola.start();
        hiloLectura.start();
    }
}
