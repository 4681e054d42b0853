package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiGraphics.CrearGui;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.messages.TypeClass;

/**
 *<p>
 *Dialogo de los valores de un campo array de un mensaje. Cada fila es un elemento: su tabla de
 *datos (columna 78), rellenada con un dialogo Datos del tipo del elemento, y, salvo en el modo
 *115, las columnas de condicion 40 a 45 (condicion, existencia, indice, es_indice, logica y
 *parentesis). Las filas se guardan con clave Integer, su posicion.
 *</p><p>
 *Una fila de condicion se lee "SI|DEBE EXISTE|NO EXISTE el INDICE i | i ELEMENTOS TAL QUE: valores",
 *unida a la fila siguiente con AND u OR; una fila nueva empieza como "SI EXISTE el INDICE fila".
 *Los elementos de un array de primitivos (modo 8634) se editan con un dialogo Datos de un solo
 *valor. Cancelar devuelve la tabla a como estaba al aceptarla por ultima vez.
 *</p>
 */
public class DatosArray extends JDialog implements Constants, ConstantsGui {

	protected boolean inicializado = false;
	private Datos padre;
	private TypeClass classType;
	int tipoDialogo;
	private Tabla tablaDatosArray;
	private Tabla tablaDatosArrayAux;
	private JTable tabla;
	private FilasModel modelo = new FilasModel();

	/**
	 * Crea el dialogo y lo muestra (modal); vuelve tras Aceptar o Cancelar.
	 */
	public DatosArray(Datos padre, TypeClass classType, int tipoDialogo) {
		this(padre, classType, tipoDialogo, true);
		show();
	}

	/**
	 * Crea el dialogo sin mostrarlo, para cargar antes sus datos.
	 */
	public DatosArray(Datos padre, TypeClass classType, int tipoDialogo, boolean esDuplica) {
		super(padre, "[" + classType.classType + "]", true);
		this.padre = padre;
		this.classType = classType;
		this.tipoDialogo = tipoDialogo;
		tablaDatosArray = nuevaTabla();
		tablaDatosArrayAux = tablaDatosArray.duplicaTablaArray();
		creaDialogo();
	}

	private Tabla nuevaTabla() {
		if (tipoDialogo == ARRAY_COMANDOS)
			return new Tabla(new int[] {REF_TABLA_DATOS});
		return new Tabla(new int[] {CONDICION, EXISTENCIA, INDICE, ES_INDICE, LOGICA, PARENTESIS, REF_TABLA_DATOS});
	}

	private void creaDialogo() {
		tabla = new JTable(modelo);
		tabla.setDefaultRenderer(Object.class, new ColorRenderer(this));
		if (modelo.condiciones()) {
			tabla.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JComboBox(new String[] {"SI", "DEBE"})));
			tabla.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox(
					new String[] {String.valueOf((char) EXISTE), String.valueOf((char) NO_EXISTE)})));
			tabla.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(new JComboBox(new String[] {"AND", "OR"})));
		}
		JPanel botones = new JPanel(new FlowLayout());
		JButton anadir = new JButton("Add");
		anadir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editaFila(tablaDatosArray.size());
			}
		});
		JButton editar = new JButton("Edit");
		editar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (tabla.getSelectedRow() >= 0)
					editaFila(tabla.getSelectedRow());
			}
		});
		JButton borrar = new JButton("Remove");
		borrar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int fila = tabla.getSelectedRow();
				if (fila >= 0) {
					if (tabla.isEditing())
						tabla.getCellEditor().cancelCellEditing();
					tablaDatosArray.removeReordena(Integer.valueOf(fila));
					actualizaInterfaz();
				}
			}
		});
		JButton aceptar = new JButton("Accept");
		aceptar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (tabla.isEditing())
					tabla.getCellEditor().stopCellEditing();
				tablaDatosArrayAux = tablaDatosArray.duplicaTablaArray();
				inicializado = true;
				if (CrearGui.getGuiView() != null)
					CrearGui.getGuiView().netChanged = true;
				hide();
			}
		});
		JButton cancelar = new JButton("Cancel");
		cancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (tabla.isEditing())
					tabla.getCellEditor().cancelCellEditing();
				inicializado = false;
				tablaDatosArray = tablaDatosArrayAux.duplicaTablaArray();
				actualizaInterfaz();
				hide();
			}
		});
		botones.add(anadir);
		botones.add(editar);
		botones.add(borrar);
		botones.add(aceptar);
		botones.add(cancelar);
		getContentPane().add(new JScrollPane(tabla), BorderLayout.CENTER);
		getContentPane().add(botones, BorderLayout.SOUTH);
		setSize(modelo.condiciones() ? 760 : 480, 300);
		setLocationRelativeTo(padre);
	}

	/**
	 * Abre el dialogo del elemento de la fila dada; una fila nueva se anade si se acepta.
	 */
	private void editaFila(int fila) {
		Integer clave = Integer.valueOf(fila);
		Datos dialogo = new Datos(this, classType, tipoDialogo, true);
		Object tablaFila = tablaDatosArray.get(clave, REF_TABLA_DATOS);
		if (tablaFila instanceof Tabla) {
			dialogo.setTablaDatos((Tabla) tablaFila);
			dialogo.actualizaInterfaz();
		}
		dialogo.pack();
		dialogo.setLocationRelativeTo(this);
		dialogo.show();
		if (dialogo.inicializado) {
			nuevaFila(clave, dialogo.getTablaDatos());
			actualizaInterfaz();
		}
	}

	private void nuevaFila(Integer clave, Tabla tablaFila) {
		if (tablaDatosArray.n > 1 && !tablaDatosArray.containsKey(clave)) {
			tablaDatosArray.set(clave, CONDICION, Integer.valueOf(SI));
			tablaDatosArray.set(clave, EXISTENCIA, Integer.valueOf(EXISTE));
			tablaDatosArray.set(clave, INDICE, clave);
			tablaDatosArray.set(clave, ES_INDICE, Boolean.TRUE);
			tablaDatosArray.set(clave, LOGICA, Integer.valueOf(AND));
			tablaDatosArray.set(clave, PARENTESIS, Integer.valueOf(0));
		}
		tablaDatosArray.set(clave, REF_TABLA_DATOS, tablaFila);
	}

	/**
	 * Crea la fila fila con el valor de un elemento de un array de primitivos ya existente.
	 */
	public void crearFilaDePrimitivoImportada(int fila, Object valor) {
		// the row's values as the element's Datos dialog builds them: the element equals valor
		Tabla tablaFila = new Datos(this, classType, tipoDialogo, true).tablaDatos.duplica();
		tablaFila.set(classType.className, new int[] {VALOR, OPERADOR, PARAMETRIZADO}, new Object[] {valor, Integer.valueOf('='), Boolean.FALSE});
		nuevaFila(Integer.valueOf(fila), tablaFila);
		tablaDatosArrayAux = tablaDatosArray.duplicaTablaArray();
	}

	public Tabla getTablaDatosArray() {
		return tablaDatosArray;
	}

	/**
	 * The given table becomes the accepted one, and the dialog edits a duplicate of it.
	 */
	public void setTablaDatosArray(Tabla tabla) {
		if (tabla == null)
			return;
		tablaDatosArrayAux = tabla;
		tablaDatosArray = tabla.duplicaTablaArray();
		actualizaInterfaz();
	}

	public void actualizaInterfaz() {
		modelo.fireTableDataChanged();
	}

	/**
	 * Una fila por elemento: su posicion y sus valores; en las condiciones, antes (columnas 0 a 5 del
	 * modelo, editables) SI/DEBE, el indice o numero de elementos, EXISTE/NO EXISTE, si es indice,
	 * AND/OR y los parentesis, antes de los valores.
	 */
	class FilasModel extends AbstractTableModel {
		final int[] COLUMNAS = {CONDICION, INDICE, EXISTENCIA, ES_INDICE, LOGICA, PARENTESIS};
		final String[] NOMBRES = {"Condici\u00f3n", "\u00cdndice / N\u00ba", "Existencia", "\u00bfEs \u00edndice?", "L\u00f3gica", "Par\u00e9ntesis"};

		boolean condiciones() {
			return tablaDatosArray.n > 1;
		}

		public int getRowCount() {
			return tablaDatosArray.size();
		}

		public int getColumnCount() {
			return condiciones() ? 7 : 2;
		}

		public String getColumnName(int col) {
			if (condiciones() && col < 6)
				return NOMBRES[col];
			return col == 0 ? "#" : classType.classType;
		}

		public Class getColumnClass(int col) {
			return (condiciones() && col == 3) ? Boolean.class : Object.class;
		}

		public boolean isCellEditable(int fila, int col) {
			return condiciones() && col < 6;
		}

		public void setValueAt(Object valor, int fila, int col) {
			Object dato = valor;
			if (col == 0)
				dato = Integer.valueOf("SI".equals(valor) ? SI : DEBE);
			else if (col == 2)
				dato = Integer.valueOf(valor.toString().charAt(0));
			else if (col == 4)
				dato = Integer.valueOf("OR".equals(valor) ? OR : AND);
			else if (col == 1 || col == 5) {
				try {
					dato = Integer.valueOf(valor.toString().trim());
				} catch (NumberFormatException e) {
					return;
				}
			}
			tablaDatosArray.set(Integer.valueOf(fila), COLUMNAS[col], dato);
			fireTableRowsUpdated(fila, fila);
		}

		public Object getValueAt(int fila, int col) {
			if (!condiciones() && col == 0)
				return Integer.valueOf(fila);
			if (condiciones() && col < 6) {
				Object valor = tablaDatosArray.get(Integer.valueOf(fila), COLUMNAS[col]);
				if (col == 0)
					return ((Integer) valor).intValue() == SI ? "SI" : "DEBE";
				if (col == 2)
					return String.valueOf((char) ((Integer) valor).intValue());
				if (col == 4)
					return ((Integer) valor).intValue() == OR ? "OR" : "AND";
				return valor;
			}
			Object tablaFila = tablaDatosArray.get(Integer.valueOf(fila), REF_TABLA_DATOS);
			if (!(tablaFila instanceof Tabla))
				return "";
			StringBuilder texto = new StringBuilder();
			java.util.Enumeration claves = ((Tabla) tablaFila).keys();
			while (claves.hasMoreElements()) {
				Object clave = claves.nextElement();
				texto.append(clave).append('=').append(((Tabla) tablaFila).get(clave, VALOR)).append(' ');
			}
			return texto.toString();
		}
	}
}
