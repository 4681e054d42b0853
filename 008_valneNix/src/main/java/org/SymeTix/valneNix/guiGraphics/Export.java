/*
 * Turns a GuiView, or any JComponent, into a PNG file, a PostScript file or a print job.
 * exportGuiView is the entry point: for the two file formats it asks for a path, then calls toPNG,
 * toPostScript or toPrinter, and shows any exception in an error dialog over the main frame. Every
 * output paints through paintWithoutSelection, which sets each PetriNetObject child to ignore its
 * selection for that one paint call. The two printed outputs wrap this in ViewPrintable, which
 * puts the whole component on a single page.
 */
package org.SymeTix.valneNix.guiGraphics;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.SymeTix.valneNix.guiGraphics.widgets.FileBrowser;
import org.SymeTix.valneNix.guiPetriNet.PetriNetObject;

/**
 * Exports a net's view: to a PNG image, to a PostScript file, or to a printer. The selection is
 * not drawn.
 */
public class Export {

	/**
	 * Format codes read by exportGuiView; any other value makes it do nothing.
	 */
	public static final int PNG = 1;
	public static final int POSTSCRIPT = 2;
	public static final int PRINTER = 3;

	public static void exportGuiView(GuiView view, int format) {
		if (view == null)
			return;
		try {
			switch (format) {
			case PNG: {
				String path = new FileBrowser("PNG image", "png", CrearGui.userPath).saveFile();
				// With an empty path no file is written.
				if (path.length() > 0)
					toPNG(view, path);
				break;
			}
			case POSTSCRIPT: {
				String path = new FileBrowser("PostScript file", "ps", CrearGui.userPath).saveFile();
				if (path.length() > 0)
					toPostScript(view, path);
				break;
			}
			case PRINTER:
				toPrinter(view);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Checked IO and printer exceptions from all three outputs end here as a message, so
			// callers never see them.
			JOptionPane.showMessageDialog(CrearGui.getGuiFrame(), e.toString(), "Export error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Writes the component, as big as it is, to a PNG file.
	 */
	public static void toPNG(JComponent component, String filename) throws IOException {
		// BufferedImage rejects a zero width or height, so a component not yet laid out still
		// gives a 1 x 1 image. TYPE_INT_RGB has no alpha channel.
		int w = Math.max(component.getWidth(), 1), h = Math.max(component.getHeight(), 1);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		paintWithoutSelection(component, g);
		g.dispose();
		ImageIO.write(image, "png", new File(filename));
	}

	public static void toPostScript(JComponent component, String filename) throws IOException, PrinterException {
		// Looks for a Java Print Service factory that renders Printable jobs as a PostScript
		// stream. The first factory found is used; with none, an IOException is thrown.
		DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(flavor,
				DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());
		if (factories.length == 0)
			throw new IOException("No PostScript output available");
		// try-with-resources closes the file after job.print returns, also when printing fails.
		try (FileOutputStream out = new FileOutputStream(filename)) {
			StreamPrintService service = factories[0].getPrintService(out);
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintService(service);
			job.setPrintable(new ViewPrintable(component));
			job.print();
		}
	}

	public static void toPrinter(JComponent component) throws PrinterException {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new ViewPrintable(component));
		// printDialog returns false when the user cancels, and then nothing is printed.
		if (job.printDialog())
			job.print();
	}

	private static void paintWithoutSelection(JComponent component, Graphics g) {
		// The flag is set before the paint and cleared after it, so the selection is left out of
		// this output only.
		Component[] children = component.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof PetriNetObject)
				((PetriNetObject) children[i]).setIgnoreSelection(true);
		}
		component.paint(g);
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof PetriNetObject)
				((PetriNetObject) children[i]).setIgnoreSelection(false);
		}
	}

	/**
	 * One page with the view, scaled down to fit the page if needed.
	 */
	static class ViewPrintable implements Printable {
		private JComponent component;

		ViewPrintable(JComponent component) {
			this.component = component;
		}

		public int print(Graphics g, PageFormat pf, int page) {
			// Only page index 0 exists, so every job prints one page.
			if (page > 0)
				return NO_SUCH_PAGE;
			Graphics2D g2 = (Graphics2D) g;
			g2.translate(pf.getImageableX(), pf.getImageableY());
			// The view is scaled down to fit but never scaled up. Example: a 1200 x 400 view on a
			// 600 x 700 imageable area gives min(1, min(0.5, 1.75)) = 0.5. Math.max(..., 1) avoids
			// dividing by zero for an empty component.
			double scale = Math.min(1.0, Math.min(pf.getImageableWidth() / Math.max(component.getWidth(), 1),
					pf.getImageableHeight() / Math.max(component.getHeight(), 1)));
			g2.scale(scale, scale);
			paintWithoutSelection(component, g2);
			return PAGE_EXISTS;
		}
	}
}
