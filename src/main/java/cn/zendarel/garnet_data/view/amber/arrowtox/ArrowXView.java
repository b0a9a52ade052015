/*
 * Draws an animated icon from five white line segments in unit coordinates, morphing from a
 * left-pointing arrow at progress 0 to an X at progress 1. Each segment's update recomputes its
 * endpoints from the progress LineAnimView hands it, and LineAnimView then scales them to the
 * content area.
 */
package cn.zendarel.garnet_data.view.amber.arrowtox;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class ArrowXView extends LineAnimView {

    /**
     * Stroke width as a fraction of content width; it already holds 0.1 when init runs, because
     * field initializers run before the constructor body.
     */
    private float width = 0.1f;

    public ArrowXView(Context context) {
        super(context);
        init();
    }

    public ArrowXView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArrowXView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addLine(new LineSegment(0.5f, 0, 0, 0.5f, width, Color.WHITE) {
            @Override
            public void update(float animatedValue) {
                setStartX(0.5f + animatedValue / 2);
                setEndX(animatedValue / 2);
            }
        });
        addLine(new LineSegment(0f, 0.5f, 0, 0.5f, width, Color.WHITE) {
            @Override
            public void update(float animatedValue) {
                setStartY(0.5f * (1 - animatedValue));
                setEndX(animatedValue / 2);
            }
        });
        addLine(new LineSegment(0f, 0.5f, 0.5f, 1f, width, Color.WHITE) {
            @Override
            public void update(float animatedValue) {
                setStartX(animatedValue / 2);
                setEndX(0.5f - animatedValue / 2);
            }
        });

        addLine(new LineSegment(0f, 0.5f, 1 - 2 * width, 0.5f, width, Color.WHITE) {

            @Override
            public void update(float animatedValue) {
                // The start moves to the centre, and it must be set before beta, which reads
                // getStartX.
                setStartX(animatedValue / 2);
                // beta is the arm's angle below horizontal: rise v/2 over run 1 - v/2, so 45
                // degrees at v = 1; the end then stops 2*width short of the corner along that
                // angle.
                double beta = Math.atan((0.5 + animatedValue / 2 - 0.5)
                        / (1 - getStartX()));
                setEndY((float) (0.5 + animatedValue * 0.5 - 2 * width
                        * Math.sin(beta)));
                setEndX((float) (1 - 2 * width * Math.cos(beta)));
            }
        });

        // Covers the last width of the same arm, ending at (1,0.5) and then at the corner (1,1);
        // its run 1 - v/2 gives the same angle as the previous segment.
        addLine(new LineSegment(1 - width, 0.5f, 1, 0.5f, width, Color.WHITE) {

            @Override
            public void update(float animatedValue) {
                double beta = Math.atan((0.5 + animatedValue / 2 - 0.5)
                        / (1 - animatedValue / 2));
                setStartY((float) (0.5 + animatedValue * 0.5 - width
                        * Math.sin(beta)));
                setStartX((float) (1 - width * Math.cos(beta)));
                setEndY(0.5f + animatedValue / 2);
            }
        });
    }
}
