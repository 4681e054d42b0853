package org.SymeTix.valneNix.guiGraphEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.SymeTix.valneNix.global.Constants;
import org.SymeTix.valneNix.guiPetriNet.ConstantsGui;
import org.SymeTix.valneNix.messages.TypeClass;

/**
 *<p>
 *Dialogo de los valores de un campo array de un mensaje. Cada fila es un elemento: su tabla de
 *datos (columna 78), rellenada con un dialogo Datos del tipo del elemento, y, salvo en el modo
 *115, las columnas de condicion 40 a 45 (condicion, existencia, indice, es_indice, logica y
 *parentesis). Las filas se guardan con clave Integer, su posicion.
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
		tablaDatosArrayAux = tablaDatosArray;
		creaDialogo();
	}

	private Tabla nuevaTabla() {
		if (tipoDialogo == 111 || tipoDialogo == 115)
			return new Tabla(new int[] {78});
		return new Tabla(new int[] {40, 41, 42, 43, 44, 45, 78});
	}

	private void creaDialogo() {
		tabla = new JTable(modelo);
		tabla.setDefaultRenderer(Object.class, new ColorRenderer(this));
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
					tablaDatosArray.removeReordena(Integer.valueOf(fila));
					actualizaInterfaz();
				}
			}
		});
		JButton aceptar = new JButton("Accept");
		aceptar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tablaDatosArrayAux = tablaDatosArray;
				inicializado = true;
				hide();
			}
		});
		JButton cancelar = new JButton("Cancel");
		cancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				inicializado = false;
				tablaDatosArray = tablaDatosArrayAux;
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
		setSize(480, 300);
		setLocationRelativeTo(padre);
	}

	/**
	 * Abre el dialogo del elemento de la fila dada; una fila nueva se anade si se acepta.
	 */
	private void editaFila(int fila) {
		Integer clave = Integer.valueOf(fila);
		Datos dialogo = new Datos(this, classType, tipoDialogo == 8634 ? 112 : tipoDialogo, true);
		Object tablaFila = tablaDatosArray.get(clave, 78);
		if (tablaFila instanceof Tabla)
			dialogo.setTablaDatos((Tabla) tablaFila);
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
			tablaDatosArray.set(clave, 40, Integer.valueOf(0));
			tablaDatosArray.set(clave, 41, Integer.valueOf(0));
			tablaDatosArray.set(clave, 42, clave);
			tablaDatosArray.set(clave, 43, Boolean.FALSE);
			tablaDatosArray.set(clave, 44, Integer.valueOf(0));
			tablaDatosArray.set(clave, 45, Integer.valueOf(0));
		}
		tablaDatosArray.set(clave, 78, tablaFila);
	}

	/**
	 * Crea la fila fila con el valor de un elemento de un array de primitivos ya existente.
	 */
	public void crearFilaDePrimitivoImportada(int fila, Object valor) {
		Tabla tablaFila = new Tabla(new int[] {100, 102, 103, 104});
		tablaFila.set(classType.className, 102, valor);
		tablaFila.set(classType.className, 103, Integer.valueOf(0));
		tablaFila.set(classType.className, 104, Boolean.FALSE);
		nuevaFila(Integer.valueOf(fila), tablaFila);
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
	 * Una fila por elemento: su posicion y sus valores.
	 */
	class FilasModel extends AbstractTableModel {
		public int getRowCount() {
			return tablaDatosArray.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int col) {
			return col == 0 ? "#" : classType.classType;
		}

		public Object getValueAt(int fila, int col) {
			if (col == 0)
				return Integer.valueOf(fila);
			Object tablaFila = tablaDatosArray.get(Integer.valueOf(fila), 78);
			if (!(tablaFila instanceof Tabla))
				return "";
			StringBuilder texto = new StringBuilder();
			java.util.Enumeration claves = ((Tabla) tablaFila).keys();
			while (claves.hasMoreElements()) {
				Object clave = claves.nextElement();
				texto.append(clave).append('=').append(((Tabla) tablaFila).get(clave, 102)).append(' ');
			}
			return texto.toString();
		}
	}
}
