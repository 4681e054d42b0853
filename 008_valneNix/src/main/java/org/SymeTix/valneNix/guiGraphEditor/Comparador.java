/*
 * Compares two values in ascending order according to the kind held in id_tipo. Numeric,
 * character, boolean and string kinds read each argument's toString(), while kind 30 compares
 * reflected Field objects by their names. Set the kind through the int constructor or setID_tipo
 * before handing the comparator to a sort; the instance then uses it for every call.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.lang.reflect.Field;
import java.util.Comparator;

import org.SymeTix.valneNix.global.Constants;

public class  Comparador  implements Comparator ,Constants {
    
    /** Constructor vacío*/
    public Comparador() {
        super();
       
    }
    
    /**
     * Selects the branch taken in compare. The no-argument constructor leaves it at 0, so integer
     * parsing is the default, and a value matching no case makes compare return 0 for every pair.
     */
    int id_tipo;
    
    public Comparador(int id_tipo) {
        this.id_tipo=id_tipo;
    }
    
    /** Definido en el comparador*/
     public void setID_tipo(int id_tipo) {
        this.id_tipo=id_tipo;
    }
    
    /** Ordeno en orden creciente*/
    @SuppressWarnings("unchecked")
    public int  compare(Object vLeido, Object vUsuario) {
        int  resultado=0;
        // Kinds 0 to 7 parse both strings, so unparsable text throws NumberFormatException. For
        // example, kind 0 orders "9" before "10", whereas kind 20 puts "10" first because it
        // compares character by character.
        switch (id_tipo) {
            case 0: {
                Integer vEntero=Integer.valueOf(vLeido.toString());
                Integer uEntero=Integer.valueOf(vUsuario.toString());
                resultado=vEntero.compareTo(uEntero);
                break;
            }
            case 1: {
                Double vReal=Double.valueOf(vLeido.toString());
                Double uReal=Double.valueOf(vUsuario.toString());
                resultado=vReal.compareTo(uReal);
                break;
            }
            case 2: {
                // Only the first character counts, so "ab" and "az" compare equal, and an empty
                // string throws ArrayIndexOutOfBoundsException.
                char vCar=(vLeido.toString().toCharArray())[0];
                char uCar=(vUsuario.toString().toCharArray())[0];
                resultado= Character.valueOf(vCar).compareTo(Character.valueOf(uCar));
                break;
            }
            case 3: {
                Float vFlo=Float.valueOf(vLeido.toString());
                Float uFlo=Float.valueOf(vUsuario.toString());
                resultado=vFlo.compareTo(uFlo);
                break;
            }
            case 4: {
                // Any text other than true, ignoring case, reads as false, and false sorts before
                // true.
                Boolean vBol=Boolean.valueOf(vLeido.toString());
                Boolean uBol=Boolean.valueOf(vUsuario.toString());
                resultado= vBol.compareTo(uBol);
                break;
            }
            case 5: {
                Long vLon=Long.valueOf(vLeido.toString());
                Long uLon=Long.valueOf(vUsuario.toString());
                resultado= vLon.compareTo(uLon);
                break;
            }
            case 6: {
                Byte vByt=Byte.valueOf(vLeido.toString());
                Byte uByt=Byte.valueOf(vUsuario.toString());
                resultado= vByt.compareTo(uByt);
                break;
            }
            case 7: {
                Short vSho=Short.valueOf(vLeido.toString());
                Short uSho=Short.valueOf(vUsuario.toString());
                resultado= vSho.compareTo(uSho);
                break;
            }
            case 20: {
                String vStr=vLeido.toString();
                String uStr=vUsuario.toString();
                resultado= vStr.compareTo(uStr);
                break;
            }
            case 30: {
                // Both arguments must be Field instances, or the cast throws ClassCastException.
                Field vFie=(Field)vLeido;
                Field uFie=(Field)vUsuario;
                String vStr=vFie.getName();
                String uStr=uFie.getName();
                resultado= vStr.compareTo(uStr);
                break;
            }
            
        }
        return resultado;
    }
    
}
