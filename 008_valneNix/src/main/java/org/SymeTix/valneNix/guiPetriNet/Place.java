/*
 * Draws a Petri-net place as a 30-pixel circle with its tokens, and makes it hit-testable during
 * arc creation. Painting and hit testing both read the active tab's state through CrearDatos: the
 * data layer supplies marking and border state, and the arc being created is snapped to or
 * released from this place inside contains. updateEndPoint clips arc ends to the circle's edge.
 */
package org.SymeTix.valneNix.guiPetriNet;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * This is a simple place class that inherits from PlaceTransitionObject.
 *
 * A place's appearance is outlined by the paintComponent method.
 */
public class Place extends PlaceTransitionObject {
    
    public static final String type = "Place";
    
    public static final int DIAMETER = 30;
    /**
     * Null means no offset was given; the double getters then report 0, while the Object getters
     * return the null itself.
     */
    private Double markingOffsetX = null;
	private Double markingOffsetY = null;
    /**
     * Token dot size in pixels; being static, a change resizes the dots of every place.
     */
    public static int tWidth = 5;
    public static int tHeight = 5;
    private static Ellipse2D.Double place =
	new Ellipse2D.Double(0, 0, 30, 30);
    
    /**
     * A 25-pixel band along the circle outline, 12.5 pixels inside and outside it, so contains
     * accepts points near the edge while an arc is being created.
     */
    private static Shape proximityPlace =
	new BasicStroke(25f).createStrokedShape(place);
    
    public Place (double positionXInput, double positionYInput, String idInput, String nameInput, double nameOffsetXInput, double nameOffsetYInput, int initialMarkingInput, double markingOffsetXInput, double markingOffsetYInput) {
	super(positionXInput, positionYInput, idInput, nameInput, nameOffsetXInput, nameOffsetYInput);
	markingOffsetX = markingOffsetXInput;
    markingOffsetY = markingOffsetYInput;
    componentWidth = DIAMETER;
    componentHeight = DIAMETER;
	setCentre((int)positionX, (int)positionY);
	updateBounds();
    }
    
    public Place (double positionXInput, double positionYInput, String idInput) {
	super(positionXInput, positionYInput, idInput);
	componentWidth = DIAMETER;
	componentHeight = DIAMETER;
	updateBounds();

    }
    
    public Place(double positionXInput, double positionYInput) {
	super (positionXInput, positionYInput);
		componentWidth = DIAMETER;
		componentHeight = DIAMETER;
		setCentre ((int)positionX, (int)positionY);
		updateBounds();
	}
    
    public Place() { 
	componentWidth = DIAMETER;
	componentHeight = DIAMETER;

    } 

    @Override
    public void paintComponent(Graphics g) {
	try {
	super.paintComponent(g);
	int marking;
	Color COLOR_BORDE=ELEMENT_LINE_COLOUR;

	// getDataLayer() follows the selected tab and returns null when none is selected; the
	// resulting NullPointerException is caught below, so painting stops after the base class has
	// drawn.
	if (CrearDatos.getDataLayer().getMarcadoFin(getId()))
	    COLOR_BORDE=new Color(171,51,81);

		if (tareaAsignada) {
		    COLOR_RELLENO=ELEMENT_FILL_COLOUR;
		}else  	
    	COLOR_RELLENO = COLOR_RELLENO_TAREA;
		
	Graphics2D g2 = (Graphics2D) g;
	Insets insets = getInsets();
	int x = insets.left;
	int y = insets.top;
	// The circle is drawn 5 pixels right and down; g2 is the same object as g, so the token dots
	// shift too, and contains subtracts 5 to match.
	g2.translate(5 ,5);
	int currentWidth = getWidth() - x - insets.right;
	int currentHeight = getHeight() - y - insets.bottom;
	g2.setStroke(new BasicStroke(1));
	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

	if (selected && !ignoreSelection) {
	    g2.setColor (SELECTION_FILL_COLOUR);
	} else {
	    g2.setColor(COLOR_RELLENO);
	}
	g2.fill(place);
	if (selected && !ignoreSelection) {
	    g2.setPaint (SELECTION_LINE_COLOUR);
	} else {
	    g2.setPaint  (COLOR_BORDE);
	}
	g2.draw(place);
	marking = CrearDatos.getDataLayer().getMarcadoActual(getId());
	// Cases fall through, each adding dots to the next smaller case: 5 adds (6,6) to 4's (18,20),
	// 3's (6,20) and 2's (18,6) and centre (12,13), giving five dots. Other values, negatives
	// included, are printed as text, and dots use the current border or selection paint.
	switch(marking) {
	case 0:
	    break;
	case 1:
	    g.drawOval(x+12, y+13, tWidth, tHeight);
	    g.fillOval(x+12, y+13, tWidth, tHeight);
	    break;
	case 5: 
	    g.drawOval(x+6, y+6, tWidth, tHeight);
	    g.fillOval(x+6, y+6, tWidth, tHeight);
	case 4:
	    g.drawOval(x+18, y+20, tWidth, tHeight);
	    g.fillOval(x+18, y+20, tWidth, tHeight);
	case 3:                           
	    g.drawOval(x+6, y+20, tWidth, tHeight);
	    g.fillOval(x+6, y+20, tWidth, tHeight);
	case 2:                         
	    g.drawOval(x+18, y+6, tWidth, tHeight);
	    g.fillOval(x+18, y+6, tWidth, tHeight);
	    g.drawOval(x+12, y+13, tWidth, tHeight);
	    g.fillOval(x+12, y+13, tWidth, tHeight);
	    break;
	default:
	    g.drawString(String.valueOf(marking), x+5, y+20);
	}
	}
	catch (NullPointerException e) {
	    System.out.println("Error en "+this.getId() + " al leer tablaMarcadoFin: ");
			if (CrearDatos.getDataLayer() != null) {
			System.out.println("IdRdP"+CrearDatos.getDataLayer().getIdRdP()+ " en " +System.currentTimeMillis());
			System.out.println(CrearDatos.getDataLayer().getMarcadoFin());
			}
		}

    }

    /**
       set offset for the display of the marking
    */
    public void setmarkingOffsetX(double markingOffsetXInput) {
	markingOffsetX = markingOffsetXInput;
    }

    public void setmarkingOffsetY(double markingOffsetYInput) {
	markingOffsetY = markingOffsetYInput;
    }

    public double getMarkingOffsetX() {
    if(markingOffsetX == null)
	    return 0;
    else
	    return markingOffsetX.intValue();
    }
    public double getMarkingOffsetY() {
    if(markingOffsetY == null)
	    return 0;
    else
	    return markingOffsetY.intValue();
    }
	public Double getMarkingOffsetXObject() {
		return markingOffsetX;
	}
	public Double getMarkingOffsetYObject() {
		return markingOffsetY;
	}

    @Override
    public int boundsWidth() {

	return 2;
    }
    
    @Override
    public int boundsHeight() {

	return 3;
    }
    
    /**
     * While an arc is in progress on the active tab, a point in the band or circle, with a source
     * of the other kind, makes this place the target; leaving clears the target if it was this
     * place. Otherwise it is a plain interior test.
     */
    @Override
    public boolean contains (int x, int y) {
	
	// When creating an arc, if the mouse is within the proximity
	// threshold of a place, return true.
	someArc = CrearDatos.getArcoCreado();
	if (someArc != null) {
	    if ((proximityPlace.contains(x-5, y-5) == true || place.contains(x-5, y-5) == true) && areNotSameType(someArc.getSource()) == true) {
		if (someArc.getTarget() != this) {
		    someArc.setTarget (this);
		}
		someArc.updateArcPosition();
		return true;
	    } else {
		if (someArc.getTarget() == this) {
		    someArc.setTarget (null);
		    updateConnected();
		}
		return false;
	    }
	} else {
	    return place.contains (x-5, y-5);
	}
    }

    
	@Override
	public void updateEndPoint(Arc arc) {
		// The end is first placed at the centre (15 is half of DIAMETER), then moved 15 pixels
		// along the path angle; for angle 0, sin is 0 and cos is 1, giving positionX +
		// centreOffsetLeft, positionY + 15 + centreOffsetTop.
		if (arc.getSource() == this) {
		arc.setSourceLocation((double) positionX+15, (double) positionY+15);
		double angle = arc.getArcPath().getStartAngle();
		arc.setSourceLocation ((double) (positionX + 15 * Math.sin(-angle) + centreOffsetLeft()), (double) (positionY + 15 *  Math.cos(-angle) + centreOffsetTop()));
	} else {
		arc.setTargetLocation((double) positionX+15, (double) positionY+15);
		double angle = arc.getArcPath().getEndAngle();
		arc.setTargetLocation ((double) (positionX + 15 * Math.sin(-angle) + centreOffsetLeft()), (double) (positionY + 15 * Math.cos(-angle) + centreOffsetTop()));
	}
	}

}
