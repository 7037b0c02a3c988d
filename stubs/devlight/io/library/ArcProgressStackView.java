package devlight.io.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the arc progress view library, under the names its callers use: it draws one ring
 * per model, inside one another, each a full track with its progress arc over it.
 */
public class ArcProgressStackView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<Model> models = new ArrayList<>();

    public ArcProgressStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setModels(List<Model> models) {
        this.models = models;
        invalidate();
    }

    public List<Model> getModels() {
        return models;
    }

    /**
     * Redraws the models' current progress.
     */
    public void animateProgress() {
        // Redraws at once, with no animation, where the library animates each ring's progress over
        // time.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / (2f * models.size() + 2);
        paint.setStrokeWidth(stroke);
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            float inset = stroke * (i + 0.5f);
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            paint.setColor(model.bgColor);
            canvas.drawArc(bounds, 0, 360, false, paint);
            paint.setColor(model.color);
            canvas.drawArc(bounds, -90, 3.6f * model.progress, false, paint);
        }
    }

    /**
     * One ring: its progress in percent, its track colour and its progress colour. The title is
     * not drawn.
     */
    public static class Model {
        public float progress;
        public final int bgColor;
        public int color;

        public Model(String title, float progress, int bgColor, int color) {
            this.progress = progress;
            this.bgColor = bgColor;
            this.color = color;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
