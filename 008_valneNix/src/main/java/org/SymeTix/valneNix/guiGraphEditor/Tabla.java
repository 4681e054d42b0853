/*
 * Stores rows keyed by arbitrary objects in a Hashtable, where each row is a Vector whose slots
 * map to integer column codes through the sorted cols array and binary search. Writers build a
 * null-filled row of n slots. set reuses the stored row when the key already exists, put replaces
 * it outright, and both then write values at indice(col); readers translate column codes the same
 * way. The row-removal helpers expect keys to be consecutive Integers from 0 and shift later rows
 * down. duplica and copy deep-copy variable-description tables by type code, and duplicaTablaArray
 * and copyTablaArray do the same for tables whose rows each point to such a table through
 * REF_TABLA_DATOS.
 */
package org.SymeTix.valneNix.guiGraphEditor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.global.Constants;

/**
 * La clase Tabla representa una tabla de datos Objeto,Colmn[]. Para
 * aprovechar ventajas de la Hashtable, se extiende ésta de manera que las
 * columnas se identifican mediante un entero. Cada entrada (fila) es un vector
 * de Objects asociado a cada columna por una posición fija.
 */
public class Tabla extends Hashtable implements Constants {

    /*
     * El array 'cols' contiene el conjunto de números de columna; la posición
     * de cada número en el array ordenado es el índice en cada Vector fila.
     * Se ordena con Arrays.sort(cols) para poder usar búsqueda binaria; no
     * exige que los números crezcan 0,1,2,3,..n, se permiten huecos.
     */
    private int[] cols;

    /**
     * Number of slots each row vector gets; the constructor sets it to cols.length, and copy or
     * copyTablaArray reset it when they adopt new columns.
     */
    public int n; // Tamaño de los vectores fila

    /**
     * Sorts the caller's array in place and keeps a reference to it, so the caller sees its array
     * reordered. Sorting is needed because indice uses binary search, which gives undefined
     * results on unsorted input.
     */
    public Tabla(int[] cols) {
        super();
        this.cols = cols;
        Arrays.sort(this.cols);
        n = cols.length;
    }

    /**
     * Returns the internal sorted array itself, so any change made through it alters column
     * lookups for every row.
     */
    public int[] getCols() {
        return cols;
    }

    /**
     * Maps a column code to its slot in each row. Example: with cols {3,7,104}, indice(7) is 1;
     * for a code not present binarySearch returns a negative value (indice(5) is -2), and any
     * Vector access with it throws an IndexOutOfBoundsException, which duplicaTablaArray and
     * copyTablaArray rely on.
     */
    public int indice(int codigo) {
        return Arrays.binarySearch(cols, codigo);
    }

    /**
     * Updates one column of a row. The fresh null-filled row is only kept when the key is new;
     * otherwise the stored Vector is modified in place, so its other columns keep their values.
     * For an existing key the final put stores the same Vector again.
     */
    public synchronized void set(Object clave, int col, Object dato) {
        Vector fila = new Vector(n); // null values
        // Padding is required because Vector.set only replaces existing elements; on an empty
        // vector it would throw even with capacity n.
        while (fila.size() < n) {
            fila.add(null);
        }
        if (containsKey(clave)) {
            fila = (Vector) get(clave);
        }
        fila.set(indice(col), dato);
        put(clave, fila);
    }

    /**
     * Same as the Object overload, except that the int is autoboxed to an Integer before it is
     * stored.
     */
    public synchronized void set(Object clave, int col, int dato) {
        Vector fila = new Vector(n); // null values
        while (fila.size() < n) {
            fila.add(null);
        }
        Object datoObj = dato;
        if (containsKey(clave)) {
            fila = (Vector) get(clave);
        }
        fila.set(indice(col), datoObj);
        put(clave, fila);
    }

    /**
     * Writes several columns at once, pairing col[i] with dato[i]; dato must be at least as long
     * as col. Existing rows are updated in place, as in the single-column set.
     */
    public synchronized void set(Object clave, int[] col, Object[] dato) {
        Vector fila = new Vector(n); // null values
        while (fila.size() < n) {
            fila.add(null);
        }
        if (containsKey(clave)) {
            fila = (Vector) get(clave);
        }
        for (int i = 0; i < col.length; i++) {
            fila.set(indice(col[i]), dato[i]);
        }
        put(clave, fila);
    }

    /**
     * Writes an int-valued column and an Object column into the same row under one lock, boxing
     * dato1 first; if col1 equals col2, dato2 wins because it is written last.
     */
    public synchronized void set(Object clave, int col1, int dato1, int col2, Object dato2) {
        Vector fila = new Vector(n); // null values
        while (fila.size() < n) {
            fila.add(null);
        }
        if (containsKey(clave)) {
            fila = (Vector) get(clave);
        }
        Object dato1Obj = dato1;
        fila.set(indice(col1), dato1Obj);
        fila.set(indice(col2), dato2);
        put(clave, fila);
    }

    /**
     * Unlike set, this always stores a brand-new row, so any columns previously held under clave
     * are lost and read back as null.
     */
    public synchronized void put(Object clave, int col, Object dato) {
        Vector fila = new Vector(n); // null values
        while (fila.size() < n) {
            fila.add(null);
        }
        fila.set(indice(col), dato);
        put(clave, fila);
    }

    /**
     * Multi-column form of the replacing put: only the listed columns are filled, and every other
     * slot of the new row is null.
     */
    public synchronized void put(Object clave, int[] col, Object[] dato) {
        Vector fila = new Vector(n); // null values
        while (fila.size() < n) {
            fila.add(null);
        }
        for (int i = 0; i < col.length; i++) {
            fila.set(indice(col[i]), dato[i]);
        }
        put(clave, fila);
    }

    /**
     * Returns null both when the key is absent and when the slot holds null, so callers cannot
     * tell the two apart; a column code missing from cols throws instead.
     */
    public synchronized Object get(Object clave, int col) {
        Vector v = (Vector) get(clave);
        if (v != null) {
            return v.get(indice(col));
        } else {
            return null;
        }
    }

    /**
     * Collects one column across all rows. The array order follows the Hashtable's key-set
     * iteration order, not the key values, and rows with no value in that slot give null entries.
     */
    public synchronized Object[] getCol(int col) {
        Object[] columna = new Object[size()];
        // Keys are snapshotted into a Vector so they can be indexed by position alongside the
        // result array.
        Vector claves = new Vector(keySet());
        for (int i = 0; i < size(); i++) {
            columna[i] = get(claves.get(i), col);
        }
        return columna;
    }

    /**
     * Like getCol but skips null slots, so the result can be shorter than size(), and it is empty
     * when no row has that column set.
     */
    public synchronized Collection getColNoNull(int col) {
        Vector columna = new Vector();
        Vector claves = new Vector(keySet());
        for (int i = 0; i < size(); i++) {
            Object obj = get(claves.get(i), col);
            if (obj != null) {
                columna.add(obj);
            }
        }
        return columna;
    }

    /**
     * Returns the requested columns in the order given by col, or null rather than an array of
     * nulls when the key is absent.
     */
    public synchronized Object[] get(Object clave, int[] col) {
        Object[] resultado = new Object[col.length];
        if (containsKey(clave)) {
            Vector fila = (Vector) get(clave);
            for (int i = 0; i < col.length; i++) {
                resultado[i] = fila.get(indice(col[i]));
            }
            return resultado;
        } else {
            return null;
        }
    }

    /**
     * Removes the row under the Integer key indice and closes the gap: each later row moves to the
     * key one below, then the now-duplicated highest key is dropped. Example: with keys 0..3,
     * removing 1 copies row 2 to key 1 and row 3 to key 2, then removes key 3. Keys must be the
     * consecutive Integers 0..size()-1.
     */
    public synchronized void removeReordena(Integer indice) {
        int id = indice.intValue();
        // Trasladar hacia arriba
        while (id < size() - 1) {
            // The int keys are autoboxed, so these calls go to Hashtable's own put and get, not to
            // the column accessors. Size does not change here because every target key already
            // exists.
            put(id, get(id + 1));
            id++;
        }
        // After the loop id is size()-1, the highest key, whose row now also sits one key lower.
        remove(id); // ultimo elemento queda como duplicado, lo quitamos
    }

    /**
     * Finds the first row, scanning keys 0 upward, whose slot in col is the very same object as
     * valor (identity, not equals) and removes it with removeReordena. Only the first match is
     * removed. getCol is used only to bound the scan by the row count.
     */
    public synchronized void removeFilaReordenaCol(int col, Object valor) {
        Object[] columna = getCol(col);
        for (int i = 0; i < columna.length; i++) {
            // i is boxed to an Integer key, so this only finds rows stored under Integer keys
            // 0..size()-1.
            if (get(i, col) == valor) {
                removeReordena(i);
                break;
            }
        }
    }

    /**
     * Returns every key whose slot in col is equal to valor by equals(); rows with a null slot
     * never match, so a null valor yields an empty collection.
     */
    public synchronized Collection getClavesParaColConValor(int col, Object valor) {
        Vector salida = new Vector();
        Vector claves = new Vector(keySet());
        Object obj = null;
        for (int i = 0; i < size(); i++) {
            obj = get(claves.get(i), col);
            if (obj != null && obj.equals(valor)) {
                salida.add(claves.get(i));
            }
        }
        return salida;
    }

    /**
     * Returns the keys whose slot in col is not the same reference as noValor. The comparison is
     * by identity, so equal but distinct objects count as different, and with a non-null noValor
     * the rows holding null are included.
     */
    public synchronized Collection getClavesParaColSinValor(int col, Object noValor) {
        Vector salida = new Vector();
        Vector claves = new Vector(keySet());
        Object obj = null;
        for (int i = 0; i < size(); i++) {
            obj = get(claves.get(i), col);
            if (obj != noValor) {
                salida.add(claves.get(i));
            }
        }
        return salida;
    }

    /**
     * Copies a table whose rows each reference a nested Tabla in REF_TABLA_DATOS. Every nested
     * table is copied with duplica, and the six flag columns are carried over when the table has
     * them. Keys must be Integers and every row must hold a Tabla in REF_TABLA_DATOS. The new
     * table shares this table's cols array.
     */
    public Tabla duplicaTablaArray() {
        Tabla doble = new Tabla(cols);
        Enumeration enume = keys();
        while (enume.hasMoreElements()) {
            Integer clave = (Integer) enume.nextElement();
            Tabla tabla = (Tabla) get(clave, REF_TABLA_DATOS);
            Object duplicada = tabla.duplica();
            int claveInt = clave.intValue();
            Integer claveBox = claveInt;
            // With a single column there is no room for the flag columns, so only the nested-table
            // reference is written.
            if (n > 1) {
                try {
                    // If any flag column is absent from cols, indice is negative and Vector.get
                    // throws an IndexOutOfBoundsException. That exception is caught below, and the
                    // code then copies only REF_TABLA_DATOS.
                    Integer condicion = (Integer) get(clave, CONDICION); // Obtenemos los campos si existen para mantenerlos
                    Integer existencia = (Integer) get(clave, EXISTENCIA);
                    Integer indice = (Integer) get(clave, INDICE);
                    Boolean es_indice = (Boolean) get(clave, ES_INDICE);
                    Integer logica = (Integer) get(clave, LOGICA);
                    Integer parentesis = (Integer) get(clave, PARENTESIS);

                    // Unboxing here requires every flag to be non-null in the source row.
                    int c = condicion.intValue();
                    int e = existencia.intValue();
                    int i = indice.intValue();
                    boolean es = es_indice.booleanValue();
                    int l = logica.intValue();
                    int p = parentesis.intValue();

                    Integer cond = Integer.valueOf(c);
                    Integer exis = Integer.valueOf(e);
                    Integer indi = Integer.valueOf(i);
                    Integer logi = Integer.valueOf(l);
                    Integer pare = Integer.valueOf(p);
                    Boolean es_in = Boolean.valueOf(es);

                    // doble starts empty, so this set creates a fresh row for claveBox and fills
                    // all seven columns in one call.
                    doble.set(
                            claveBox,
                            new int[]{CONDICION, EXISTENCIA, INDICE, ES_INDICE, LOGICA, PARENTESIS, REF_TABLA_DATOS},
                            new Object[]{cond, exis, indi, es_in, logi, pare, duplicada});
                } catch (IndexOutOfBoundsException e) {
                    doble.set(claveBox, REF_TABLA_DATOS, duplicada);
                }
            } else {
                doble.set(claveBox, REF_TABLA_DATOS, duplicada);
            }
        }
        return doble;
    }

    /**
     * Replaces this table's contents with a copy of original, using the same rules as
     * duplicaTablaArray but writing into this instance. Existing keys are removed first; if the
     * column codes differ, a warning is printed, a private copy of original's cols is adopted and
     * n is reset. Always returns true.
     */
    public boolean copyTablaArray(Tabla original) { // Un nombre mas apropiado seria 'overwrite'
        boolean same_cols = true;
        //Borro las claves presentes
        Enumeration enumer = keys();
        while (enumer.hasMoreElements()) {
            remove(enumer.nextElement());
        }
        // The columns match only when both sorted arrays have the same length and the same code at
        // every position.
        if (cols.length != original.cols.length) {
            same_cols = false;
        } else {
            for (int i = 0; i < cols.length; i++) {
                if (cols[i] != original.cols[i]) {
                    same_cols = false;
                }
            }
        }
        if (!same_cols) {
            System.out.println("Table: Warning copying table array with different cols");
            // A copy is taken so that later changes to original's array do not reach this table.
            cols = new int[original.cols.length];
            System.arraycopy(original.cols, 0, cols, 0, original.cols.length);
            n = cols.length;
        }

        Enumeration enume = original.keys();
        while (enume.hasMoreElements()) {
            Integer clave = (Integer) enume.nextElement();
            Tabla tabla = (Tabla) original.get(clave, REF_TABLA_DATOS);
            Object duplicada = tabla.duplica();
            int claveInt = clave.intValue();
            Integer claveBox = claveInt;
            // If the columns were just adopted, n is now original's column count, so this test
            // follows original's layout.
            if (n > 1) {
                try {
                    Integer condicion = (Integer) original.get(clave, CONDICION); // Obtenemos los campos si existen para mantenerlos
                    Integer existencia = (Integer) original.get(clave, EXISTENCIA);
                    Integer indice = (Integer) original.get(clave, INDICE);
                    Boolean es_indice = (Boolean) original.get(clave, ES_INDICE);
                    Integer logica = (Integer) original.get(clave, LOGICA);
                    Integer parentesis = (Integer) original.get(clave, PARENTESIS);
                    int c = condicion.intValue();
                    int e = existencia.intValue();
                    int i = indice.intValue();
                    boolean es = es_indice.booleanValue();
                    int l = logica.intValue();
                    int p = parentesis.intValue();

                    Integer cond = Integer.valueOf(c);
                    Integer exis = Integer.valueOf(e);
                    Integer indi = Integer.valueOf(i);
                    Integer logi = Integer.valueOf(l);
                    Integer pare = Integer.valueOf(p);
                    Boolean es_in = Boolean.valueOf(es);

                    set(
                            claveBox,
                            new int[]{CONDICION, EXISTENCIA, INDICE, ES_INDICE, LOGICA, PARENTESIS, REF_TABLA_DATOS},
                            new Object[]{cond, exis, indi, es_in, logi, pare, duplicada});
                } catch (IndexOutOfBoundsException e) {
                    set(claveBox, REF_TABLA_DATOS, duplicada);
                }
            } else {
                set(claveBox, REF_TABLA_DATOS, duplicada);
            }
        }
        return true;
    }

    /**
     * Copies a table of variable descriptions row by row, rebuilding VALOR from the type code in
     * ID_TIPO so that arrays, strings and nested tables become new objects. Every row needs a
     * non-null Integer in ID_TIPO, and cols must contain VALOR, OPERADOR, PARAMETRIZADO, ID_TIPO,
     * TIPO and TIPO_CLASE, since each of these is written to the copy. The copy shares this
     * table's cols array.
     */
    public Tabla duplica() {
        Tabla doble = new Tabla(cols);
        Enumeration e = keys();
        while (e.hasMoreElements()) {
            Object clave = e.nextElement();
            int id_tipo = ((Integer) get(clave, ID_TIPO)).intValue();
            int operador;
            try {
                // A null OPERADOR makes intValue throw NullPointerException, and the operator then
                // defaults to IGUAL; that default is what gets written to the copy.
                operador = ((Integer) get(clave, OPERADOR)).intValue();
            } catch (NullPointerException npe) {
                operador = IGUAL;
            }
            Object dato = get(clave, VALOR);

            Object guardar = null;
            if (dato != null) {
                // Scalars are rebuilt by parsing this text. Example: an Integer 42 under type code
                // 0 becomes "42" and then a new Integer 42; type code 2 keeps only the first
                // character.
                String valor = dato.toString();
                // Si la columna 104 está marcada, el dato se conserva tal cual
                if (get(clave, PARAMETRIZADO) != null) {
                    if (((Boolean) get(clave, PARAMETRIZADO)).booleanValue() == true) {
                        // Only the local id_tipo is overridden, which makes the first switch keep
                        // the original object. The ID_TIPO column copied later still holds the
                        // stored code.
                        id_tipo = PARAMETRIZADO;
                    }
                }
                switch (id_tipo) {
                    case 0:
                        guardar = Integer.valueOf(valor);
                        break;
                    case 1:
                        guardar = Double.valueOf(valor);
                        break;
                    case 2:
                        guardar = Character.valueOf(valor.charAt(0));
                        break;
                    case 3:
                        guardar = Float.valueOf(valor);
                        break;
                    case 4:
                        guardar = Boolean.valueOf(valor);
                        break;
                    case 5:
                        guardar = Long.valueOf(valor);
                        break;
                    case 6:
                        guardar = Byte.valueOf(valor);
                        break;
                    case 7:
                        guardar = Short.valueOf(valor);
                        break;
                    case PARAMETRIZADO:
                        //Caso especial de las variables
                        guardar = dato;
                        break;
                    default:
                        break;
                }
                // Arrays y tablas anidadas se copian en profundidad
                if (operador != PRIMITIVO_ARRAY) {
                    switch (id_tipo) {
                        case 10:
                            // Primitive arrays are copied element by element into a new array of
                            // the same length, so the copy and the source no longer share storage.
                            int[] arrayAuxInt = (int[]) dato;
                            int[] arrayInt = new int[arrayAuxInt.length];
                            System.arraycopy(arrayAuxInt, 0, arrayInt, 0, arrayInt.length);
                            guardar = arrayInt;
                            break;
                        case 11:
                            double[] arrayAuxDouble = (double[]) dato;
                            double[] arrayDouble = new double[arrayAuxDouble.length];
                            System.arraycopy(arrayAuxDouble, 0, arrayDouble, 0, arrayDouble.length);
                            guardar = arrayDouble;
                            break;
                        case 12:
                            char[] arrayAuxChar = (char[]) dato;
                            char[] arrayChar = new char[arrayAuxChar.length];
                            System.arraycopy(arrayAuxChar, 0, arrayChar, 0, arrayChar.length);
                            guardar = arrayChar;
                            break;
                        case 13:
                            float[] arrayAuxFloat = (float[]) dato;
                            float[] arrayFloat = new float[arrayAuxFloat.length];
                            System.arraycopy(arrayAuxFloat, 0, arrayFloat, 0, arrayFloat.length);
                            guardar = arrayFloat;
                            break;
                        case 14:
                            boolean[] arrayAuxBoolean = (boolean[]) dato;
                            boolean[] arrayBoolean = new boolean[arrayAuxBoolean.length];
                            System.arraycopy(arrayAuxBoolean, 0, arrayBoolean, 0, arrayBoolean.length);
                            guardar = arrayBoolean;
                            break;
                        case 15:
                            long[] arrayAuxLong = (long[]) dato;
                            long[] arrayLong = new long[arrayAuxLong.length];
                            System.arraycopy(arrayAuxLong, 0, arrayLong, 0, arrayLong.length);
                            guardar = arrayLong;
                            break;
                        case 17:
                            byte[] arrayAuxByte = (byte[]) dato;
                            byte[] arrayByte = new byte[arrayAuxByte.length];
                            System.arraycopy(arrayAuxByte, 0, arrayByte, 0, arrayByte.length);
                            guardar = arrayByte;
                            break;
                        case 18:
                            short[] arrayAuxShort = (short[]) dato;
                            short[] arrayShort = new short[arrayAuxShort.length];
                            System.arraycopy(arrayAuxShort, 0, arrayShort, 0, arrayShort.length);
                            guardar = arrayShort;
                            break;
                        case 20:
                            guardar = new String(dato.toString());
                            break;
                        case 21:
                            // Nested tables are copied recursively: code 21 as another variable
                            // table, and code 22 as a table of table references.
                            guardar = ((Tabla) dato).duplica();
                            break;
                        case 22:
                            guardar = ((Tabla) dato).duplicaTablaArray();
                            break;
                        default:
                            break;
                    }
                } else {
                    // When the operator is PRIMITIVO_ARRAY the value is always treated as a Tabla
                    // of nested tables, whatever its type code, and is copied with
                    // duplicaTablaArray.
                    guardar = ((Tabla) dato).duplicaTablaArray();
                }
                // Skipped when dato is null; the VALOR slot then stays null in the row that the
                // next set creates.
                doble.set(clave, VALOR, guardar);
            }
            doble.set(clave, OPERADOR, Integer.valueOf(operador));

            // A missing flag becomes false in the copy, so later reads of the copy never see null
            // here.
            Boolean parametrizado = (Boolean) get(clave, PARAMETRIZADO);
            if (parametrizado != null) {
                doble.set(clave, PARAMETRIZADO, Boolean.valueOf(parametrizado.booleanValue()));
            } else {
                doble.set(clave, PARAMETRIZADO, Boolean.valueOf(false));
            }

            // These three columns are copied by reference, not deep-copied.
            doble.set(clave, ID_TIPO, get(clave, ID_TIPO));
            doble.set(clave, TIPO, get(clave, TIPO));
            doble.set(clave, TIPO_CLASE, get(clave, TIPO_CLASE));
        }
        return doble;
    }

    /**
     * Overwrites this table with a copy of original's variable rows, applying the same per-type
     * rules as duplica but reading from original and writing into this instance. Keys are cleared
     * first, and original's cols are adopted when they differ. Always returns true.
     */
    public boolean copy(Tabla original) { // Un nombre mas apropiado seria 'overwrite'
        boolean same_cols = true;
        //Borro las claves presentes
        Enumeration e = keys();
        while (e.hasMoreElements()) {
            remove(e.nextElement());
        }
        if (cols.length != original.cols.length) {
            same_cols = false;
        } else {
            for (int i = 0; i < cols.length; i++) {
                if (cols[i] != original.cols[i]) {
                    same_cols = false;
                }
            }
        }
        if (!same_cols) {
            System.out.println("Table: Warning copying tables with different cols");
            cols = new int[original.cols.length];
            System.arraycopy(original.cols, 0, cols, 0, original.cols.length);
            n = cols.length;
        }
        Enumeration enume = original.keys();
        while (enume.hasMoreElements()) {
            Object clave = enume.nextElement();
            // The preconditions of duplica apply to original here: each row needs a non-null
            // ID_TIPO, and the six written columns must exist in the cols being used.
            int id_tipo = ((Integer) original.get(clave, ID_TIPO)).intValue();
            int operador;
            try {
                operador = ((Integer) original.get(clave, OPERADOR)).intValue();
            } catch (NullPointerException npe) {
                operador = IGUAL;
            }

            Object dato = original.get(clave, VALOR);

            Object guardar = null;
            if (dato != null) {
                String valor = dato.toString();
                // Si la columna 104 está marcada, el dato se conserva tal cual
                if (original.get(clave, PARAMETRIZADO) != null) {
                    if (((Boolean) original.get(clave, PARAMETRIZADO)).booleanValue() == true) {
                        id_tipo = PARAMETRIZADO;
                    }
                }
                switch (id_tipo) {
                    case 0:
                        guardar = Integer.valueOf(valor);
                        break;
                    case 1:
                        guardar = Double.valueOf(valor);
                        break;
                    case 2:
                        guardar = Character.valueOf(valor.charAt(0));
                        break;
                    case 3:
                        guardar = Float.valueOf(valor);
                        break;
                    case 4:
                        guardar = Boolean.valueOf(valor);
                        break;
                    case 5:
                        guardar = Long.valueOf(valor);
                        break;
                    case 6:
                        guardar = Byte.valueOf(valor);
                        break;
                    case 7:
                        guardar = Short.valueOf(valor);
                        break;
                    case PARAMETRIZADO:
                        //Caso especial de las variables
                        guardar = dato;
                        break;
                    default:
                        break;
                }
                // Arrays y tablas anidadas se copian en profundidad
                if (operador != PRIMITIVO_ARRAY) {
                    switch (id_tipo) {
                        case 10:
                            int[] arrayAuxInt = (int[]) dato;
                            int[] arrayInt = new int[arrayAuxInt.length];
                            System.arraycopy(arrayAuxInt, 0, arrayInt, 0, arrayInt.length);
                            guardar = arrayInt;
                            break;
                        case 11:
                            double[] arrayAuxDouble = (double[]) dato;
                            double[] arrayDouble = new double[arrayAuxDouble.length];
                            System.arraycopy(arrayAuxDouble, 0, arrayDouble, 0, arrayDouble.length);
                            guardar = arrayDouble;
                            break;
                        case 12:
                            char[] arrayAuxChar = (char[]) dato;
                            char[] arrayChar = new char[arrayAuxChar.length];
                            System.arraycopy(arrayAuxChar, 0, arrayChar, 0, arrayChar.length);
                            guardar = arrayChar;
                            break;
                        case 13:
                            float[] arrayAuxFloat = (float[]) dato;
                            float[] arrayFloat = new float[arrayAuxFloat.length];
                            System.arraycopy(arrayAuxFloat, 0, arrayFloat, 0, arrayFloat.length);
                            guardar = arrayFloat;
                            break;
                        case 14:
                            boolean[] arrayAuxBoolean = (boolean[]) dato;
                            boolean[] arrayBoolean = new boolean[arrayAuxBoolean.length];
                            System.arraycopy(arrayAuxBoolean, 0, arrayBoolean, 0, arrayBoolean.length);
                            guardar = arrayBoolean;
                            break;
                        case 15:
                            long[] arrayAuxLong = (long[]) dato;
                            long[] arrayLong = new long[arrayAuxLong.length];
                            System.arraycopy(arrayAuxLong, 0, arrayLong, 0, arrayLong.length);
                            guardar = arrayLong;
                            break;
                        case 17:
                            byte[] arrayAuxByte = (byte[]) dato;
                            byte[] arrayByte = new byte[arrayAuxByte.length];
                            System.arraycopy(arrayAuxByte, 0, arrayByte, 0, arrayByte.length);
                            guardar = arrayByte;
                            break;
                        case 18:
                            short[] arrayAuxShort = (short[]) dato;
                            short[] arrayShort = new short[arrayAuxShort.length];
                            System.arraycopy(arrayAuxShort, 0, arrayShort, 0, arrayShort.length);
                            guardar = arrayShort;
                            break;
                        case 20:
                            guardar = new String(dato.toString());
                            break;
                        case 21:
                            guardar = ((Tabla) dato).duplica();
                            break;
                        case 22:
                            guardar = ((Tabla) dato).duplicaTablaArray();
                            break;
                        default:
                            break;
                    }
                } else {
                    // As in duplica, PRIMITIVO_ARRAY forces a nested-table copy regardless of the
                    // type code.
                    guardar = ((Tabla) dato).duplicaTablaArray();
                }
                set(clave, VALOR, guardar);
            }
            set(clave, OPERADOR, Integer.valueOf(operador));

            // A missing flag is written as false, as in duplica.
            Boolean parametrizado = (Boolean) original.get(clave, PARAMETRIZADO);
            if (parametrizado != null) {
                set(clave, PARAMETRIZADO, Boolean.valueOf(parametrizado.booleanValue()));
            } else {
                set(clave, PARAMETRIZADO, Boolean.valueOf(false));
            }

            set(clave, ID_TIPO, original.get(clave, ID_TIPO));
            set(clave, TIPO, original.get(clave, TIPO));
            set(clave, TIPO_CLASE, original.get(clave, TIPO_CLASE));
        }
        return true;
    }

    /**
     * Writes valor into column col of every existing row. Rows are updated in place through set,
     * so no new keys are created and the other columns are kept.
     */
    public synchronized void setColValor(int col, Object valor) {
        Vector claves = new Vector(keySet());
        for (int i = 0; i < size(); i++) {
            set(claves.get(i), col, valor);
        }
    }
}
