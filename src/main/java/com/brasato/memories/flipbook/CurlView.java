/*
 * Draws a book on an OpenGL surface and turns its pages with a curl that follows the finger. Three
 * CurlPage objects are reused for the left slot, the right slot and the curling page. They are
 * swapped and refilled with bitmaps from the PageProvider as pages turn, and the renderer draws
 * those added to it as meshes. A touch going down picks a side and calls turnPage, movement
 * updates the curl, and release starts a timed animation. That animation is stepped by
 * updateAnimation, a CurlCallbacks method, until the page settles and currentIndex may change.
 */
package com.brasato.memories.flipbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CurlView extends GLSurfaceView implements
        View.OnTouchListener, CurlCallbacks {

    /**
     * SIDE_RIGHT or SIDE_BOTH; decides where a touch starts a turn and which rect the curling page
     * uses, and setCurlSide changes it together with the renderer view mode.
     */
    private int curlSide = SIDE_RIGHT;

    /**
     * When false, the page in the left slot is loaded but never added to the renderer.
     */
    private boolean cacheEnabled = true;

    /**
     * When true, a forward turn may start even on the last page; disableUnbounded turns this off.
     */
    private boolean unbounded = true;

    /**
     * STATE_STOPPED, or which curl is running: turnPage(1) sets STATE_RIGHT_PAGE and turnPage(2)
     * sets STATE_LEFT_PAGE, and the curl math and loadVisiblePages branch on it.
     */
    private int state = STATE_STOPPED;

    /**
     * Index of the page in the right slot when stopped; the left slot shows currentIndex - 1.
     */
    private int currentIndex = 0;

    /**
     * Stays -1 until setPageSize supplies a size; loadVisiblePages does nothing while either
     * dimension is not positive.
     */
    private int pageWidth = -1;

    private int pageHeight = -1;

    // Page rects from the renderer: 1 is the left page, 2 the right one.
    private CurlRenderer renderer;

    private PageProvider pageProvider;

    private SizeChangedListener sizeListener;

    private CurlPage previousPage;

    private CurlPage nextPage;

    private CurlPage currentPage;

    /**
     * Anchor of the curl: the down point clamped vertically to the right page and moved
     * horizontally to a page edge.
     */
    private PointF fixedPoint = new PointF();

    private TouchState touchState = new TouchState();

    /**
     * Overwritten with the touch point on every updateCurl call and then shifted along the drag.
     */
    private PointF curlPosition = new PointF();

    /**
     * Recomputed by updateCurl, then clamped and normalised in place by applyCurl.
     */
    private PointF direction = new PointF();

    /**
     * While true, onTouch ignores input and updateAnimation moves the curl toward animEnd.
     */
    private boolean animating = false;

    private PointF animStart = new PointF();

    private PointF animEnd = new PointF();

    private long animDuration = 300;

    private long lastTouchTime;

    /**
     * 2 settles the curling page in the right slot and 1 in the left slot; updateAnimation swaps
     * the page objects to match.
     */
    private int animationDirection;

    /**
     * When false the pressure is forced to 0, so updateCurl keeps the full radius of a third of
     * the page width.
     */
    private boolean pressureEnabled = false;

    public static final int SIDE_RIGHT = 1;

    public static final int SIDE_BOTH = 2;

    private static final int STATE_STOPPED = 0;

    private static final int STATE_RIGHT_PAGE = 1;

    private static final int STATE_LEFT_PAGE = 2;

    public CurlView(Context context) {
        super(context);
        initPages();
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPages();
    }

    /**
     * defStyle is ignored; the setup is that of the two-argument constructor.
     */
    public CurlView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * Keeps the fold inside the page being curled, then normalises the direction and curls
     * currentPage. For a curl over the right rect, a point at or past its right edge resets the
     * page flat, and a point left of it is pulled to the left edge. If the fold line crosses the
     * left edge beyond the rect's top or bottom value, direction becomes perpendicular to the line
     * from the curl point to that corner, so the fold passes through the corner. The left-rect
     * case mirrors this.
     */
    private void applyCurl(PointF currentCurlPosition,
            PointF direction, double radius) {
        if (state == STATE_LEFT_PAGE
                || (state == STATE_RIGHT_PAGE && curlSide == SIDE_RIGHT)) {
            RectF rightRect = renderer
                    .getPageRect(2);
            if (currentCurlPosition.x >= rightRect.right) {
                currentPage.reset();
                requestRender();
                return;
            }
            if (currentCurlPosition.x < rightRect.left) {
                currentCurlPosition.x = rightRect.left;
            }
            if (direction.y != 0) {
                // Example: curl point (0.5, 0), left edge 0, direction (1, -1): diffX = 0.5 and
                // leftY = 0 + 0.5 * 1 / -1 = -0.5, the height where the fold line meets the left
                // edge.
                float diffX = currentCurlPosition.x - rightRect.left;
                float leftY = currentCurlPosition.y
                        + ((diffX * direction.x) / direction.y);
                if (direction.y < 0 && leftY < rightRect.top) {
                    direction.x = currentCurlPosition.y - rightRect.top;
                    direction.y = rightRect.left - currentCurlPosition.x;
                } else if (direction.y > 0 && leftY > rightRect.bottom) {
                    direction.x = rightRect.bottom - currentCurlPosition.y;
                    direction.y = currentCurlPosition.x - rightRect.left;
                }
            }
        } else if (state == STATE_RIGHT_PAGE) {
            RectF leftRect = renderer
                    .getPageRect(1);
            if (currentCurlPosition.x <= leftRect.left) {
                currentPage.reset();
                requestRender();
                return;
            }
            if (currentCurlPosition.x > leftRect.right) {
                currentCurlPosition.x = leftRect.right;
            }
            if (direction.y != 0) {
                float diffX = currentCurlPosition.x - leftRect.right;
                float rightY = currentCurlPosition.y
                        + ((diffX * direction.x) / direction.y);
                if (direction.y < 0 && rightY < leftRect.top) {
                    direction.x = leftRect.top - currentCurlPosition.y;
                    direction.y = currentCurlPosition.x - leftRect.right;
                } else if (direction.y > 0 && rightY > leftRect.bottom) {
                    direction.x = currentCurlPosition.y - leftRect.bottom;
                    direction.y = leftRect.right - currentCurlPosition.x;
                }
            }
        }
        // A zero-length direction defines no fold line, so the page is shown flat instead.
        double directionLength = Math.sqrt(direction.x * direction.x
                + direction.y * direction.y);
        if (directionLength != 0) {
            direction.x /= directionLength;
            direction.y /= directionLength;
            currentPage.curl(currentCurlPosition, direction,
                    radius);
        } else {
            currentPage.reset();
        }
        requestRender();
    }

    /**
     * Turns the touch point into a curl position, direction and radius for applyCurl. The radius
     * starts at a third of the right page's width and is scaled by 1 - pressure, so a pressure of
     * 1 gives radius 0.
     */
    private void updateCurl(TouchState touchState) {
        RectF rightRect = renderer
                .getPageRect(2);
        double radius = (rightRect.width() / 3.0f);
        double pressure = Math.max(1 - touchState.pressure, 0.0f);
        radius *= pressure;
        curlPosition.set(touchState.currentPos);
        // In the two-sided cases the curl point is moved back toward the anchor. For example, with
        // distance 1.0 and halfC 0.2 it moves back (1.0 - 0.2) / 2 = 0.4 along the drag line.
        if (state == STATE_LEFT_PAGE
                || (state == STATE_RIGHT_PAGE && curlSide == SIDE_BOTH)) {
            direction.x = curlPosition.x - fixedPoint.x;
            direction.y = curlPosition.y - fixedPoint.y;
            float distance = (float) Math
                    .sqrt((direction.x * direction.x)
                            + (direction.y * direction.y));
            float width = renderer
                    .getPageRect(2)
                    .width();
            double halfC = radius * Math.PI;
            // Near the end of a drag two page widths long, halfC is cut to the length that remains
            // and the radius follows it, reaching 0 at a distance of 2 * width.
            if (distance > width * 2 - halfC) {
                halfC = Math.max(width * 2 - distance, 0);
                radius = halfC / Math.PI;
            }
            if (distance >= halfC) {
                double translate = (distance - halfC) / 2;
                curlPosition.x -= direction.x * translate / distance;
                curlPosition.y -= direction.y * translate / distance;
            } else {
                // For short drags the point moves forward by radius * sin(pi * sqrt(distance /
                // halfC)) instead, which is 0 at both ends of the range and largest at a quarter
                // of halfC.
                double translate = Math.sin(Math.sqrt(distance / halfC) * Math.PI)
                        * radius;
                curlPosition.x += direction.x * translate / distance;
                curlPosition.y += direction.y * translate / distance;
            }
            applyCurl(curlPosition, direction, radius);
        } else if (state == STATE_RIGHT_PAGE) {
            // Single-side case: translate is the finger's distance from the right page's left
            // edge, clamped to 0..radius, and it also serves as the curl radius.
            float left = renderer.getPageRect(
                    2).left;
            double translate = Math.max(
                    Math.min(curlPosition.x - left, radius), 0);
            left = renderer.getPageRect(
                    2).right;
            // Pulls the curl point left by translate, but never further than its distance from the
            // right edge.
            curlPosition.x -= Math.min(left - curlPosition.x, translate);
            direction.x = curlPosition.x + fixedPoint.x;
            direction.y = curlPosition.y - fixedPoint.y;
            applyCurl(curlPosition, direction, translate);
        }
    }

    /**
     * Prepares the three page objects when a touch starts a turn, after removing all three meshes.
     * Side 1 makes the left-slot object the curling page and reloads the left slot with page
     * currentIndex - 2. Side 2 makes the right-slot object the curling page and reloads the right
     * slot with page currentIndex + 1.
     */
    private void turnPage(int side) {
        switch (side) {
        case 1:
            renderer.removeCurlMesh(previousPage);
            renderer.removeCurlMesh(nextPage);
            renderer.removeCurlMesh(currentPage);
            CurlPage p = previousPage;
            previousPage = currentPage;
            currentPage = p;
            // At currentIndex 1 there is no page currentIndex - 2, so the left slot stays out of
            // the renderer.
            if (currentIndex > 1) {
                Bitmap bitmap = pageProvider.getPage(pageWidth,
                        pageHeight, currentIndex - 2);
                previousPage.setBitmap(bitmap);
                previousPage.setRect(renderer
                        .getPageRect(1));
                previousPage.setFlipTexture(true);
                previousPage.reset();
                if (cacheEnabled) {
                    renderer.addCurlMesh(previousPage);
                }
            }
            if (currentIndex < pageProvider.getPageCount()) {
                nextPage.setRect(renderer
                        .getPageRect(2));
                nextPage.reset();
                renderer.addCurlMesh(nextPage);
            }
            // With SIDE_RIGHT the returning page starts over the right rect and is drawn
            // unflipped; with SIDE_BOTH it starts over the left rect and is drawn flipped.
            if (curlSide == SIDE_RIGHT) {
                currentPage.setRect(renderer
                        .getPageRect(2));
                currentPage.setFlipTexture(false);
            } else {
                currentPage.setRect(renderer
                        .getPageRect(1));
                currentPage.setFlipTexture(true);
            }
            currentPage.reset();
            renderer.addCurlMesh(currentPage);
            state = STATE_RIGHT_PAGE;
            break;
        case 2:
            renderer.removeCurlMesh(previousPage);
            renderer.removeCurlMesh(nextPage);
            renderer.removeCurlMesh(currentPage);
            CurlPage temp = nextPage;
            nextPage = currentPage;
            currentPage = temp;
            if (currentIndex > 0) {
                previousPage.setRect(renderer
                        .getPageRect(1));
                previousPage.reset();
                if (cacheEnabled) {
                    renderer.addCurlMesh(previousPage);
                }
            }
            // The right slot is refilled only if a page exists after the one being curled, for
            // example not at index 4 of 5 pages.
            if (currentIndex < pageProvider.getPageCount() - 1) {
                Bitmap bitmap = pageProvider.getPage(pageWidth,
                        pageHeight, currentIndex + 1);
                nextPage.setBitmap(bitmap);
                nextPage.setRect(renderer
                        .getPageRect(2));
                nextPage.setFlipTexture(false);
                nextPage.reset();
                renderer.addCurlMesh(nextPage);
            }
            currentPage.setRect(renderer
                    .getPageRect(2));
            currentPage.setFlipTexture(false);
            currentPage.reset();
            renderer.addCurlMesh(currentPage);
            state = STATE_LEFT_PAGE;
            break;
        default:
            break;
        }
    }

    /**
     * Render mode WHEN_DIRTY draws only after requestRender, which is why the page-changing
     * setters below request a render.
     */
    private void initPages() {
        renderer = new CurlRenderer(this);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        setOnTouchListener(this);
        previousPage = new CurlPage();
        nextPage = new CurlPage();
        currentPage = new CurlPage();
        // The left slot is drawn with a flipped texture and the right slot unflipped, matching
        // what turnPage and updateAnimation set when they move objects between slots.
        previousPage.setFlipTexture(true);
        nextPage.setFlipTexture(false);
    }

    /**
     * Reloads bitmaps for the slots in use in the current state. When stopped, the right slot gets
     * page currentIndex and the left slot currentIndex - 1. In STATE_RIGHT_PAGE the curling page
     * is currentIndex - 1 and the left slot moves to currentIndex - 2. In STATE_LEFT_PAGE the
     * curling page is currentIndex and the right slot moves to currentIndex + 1. An index out of
     * range leaves its slot out of the renderer, so at index 0 only the right slot is filled.
     */
    private void loadVisiblePages() {
        // Bitmaps are requested at the page size, so nothing loads before a provider is set and
        // setPageSize has run.
        if (pageProvider == null || pageWidth <= 0 || pageHeight <= 0) {
            return;
        }
        renderer.removeCurlMesh(previousPage);
        renderer.removeCurlMesh(nextPage);
        renderer.removeCurlMesh(currentPage);
        int leftIdx = currentIndex - 1;
        int rightIdx = currentIndex;
        int currentIdx = -1;
        if (state == STATE_RIGHT_PAGE) {
            currentIdx = leftIdx;
            leftIdx = currentIdx - 1;
        } else if (state == STATE_LEFT_PAGE) {
            currentIdx = rightIdx++;
        }
        if (rightIdx >= 0 && rightIdx < pageProvider.getPageCount()) {
            Bitmap bitmap = pageProvider
                    .getPage(pageWidth, pageHeight, rightIdx);
            nextPage.setBitmap(bitmap);
            nextPage.setRect(renderer
                    .getPageRect(2));
            nextPage.reset();
            renderer.addCurlMesh(nextPage);
        }
        if (leftIdx >= 0 && leftIdx < pageProvider.getPageCount()) {
            Bitmap bitmap = pageProvider
                    .getPage(pageWidth, pageHeight, leftIdx);
            previousPage.setBitmap(bitmap);
            previousPage.setRect(renderer
                    .getPageRect(1));
            previousPage.reset();
            if (cacheEnabled) {
                renderer.addCurlMesh(previousPage);
            }
        }
        if (currentIdx >= 0 && currentIdx < pageProvider.getPageCount()) {
            Bitmap bitmap = pageProvider.getPage(pageWidth,
                    pageHeight, currentIdx);
            currentPage.setBitmap(bitmap);
            if (state == STATE_LEFT_PAGE
                    || (state == STATE_RIGHT_PAGE && curlSide == SIDE_BOTH)) {
                currentPage.setRect(renderer
                        .getPageRect(2));
            } else {
                currentPage.setRect(renderer
                        .getPageRect(1));
            }
            currentPage.reset();
            renderer.addCurlMesh(currentPage);
        }
    }

    /**
     * Advances the release animation. Until animDuration has passed, the touch point sits between
     * animStart and animEnd at the square root of the elapsed fraction, so motion starts fast: at
     * 75 ms of 300 it is already halfway. When time is up, the page objects are swapped so the
     * curled page stays in its final slot. currentIndex changes only when the page ends on the
     * side opposite to where it started, and the view returns to stopped.
     */
    @Override
    public final void updateAnimation() {
        if (animating) {
            long currentTime = System.currentTimeMillis();
            if (currentTime >= lastTouchTime + animDuration) {
                if (animationDirection == 2) {
                    CurlPage temp = currentPage;
                    CurlPage next = nextPage;
                    temp.setRect(renderer
                            .getPageRect(2));
                    temp.setFlipTexture(false);
                    temp.reset();
                    // The object previously in the right slot leaves the renderer and becomes the
                    // spare; the curled page stays drawn as the new right page.
                    renderer.removeCurlMesh(next);
                    currentPage = next;
                    nextPage = temp;
                    if (state == STATE_RIGHT_PAGE) {
                        currentIndex--;
                    }
                } else if (animationDirection == 1) {
                    CurlPage temp = currentPage;
                    CurlPage prev = previousPage;
                    temp.setRect(renderer
                            .getPageRect(1));
                    temp.setFlipTexture(true);
                    temp.reset();
                    renderer.removeCurlMesh(prev);
                    // Without the cache the new left page is dropped from the renderer too, as
                    // turnPage and loadVisiblePages do.
                    if (!cacheEnabled) {
                        renderer.removeCurlMesh(temp);
                    }
                    currentPage = prev;
                    previousPage = temp;
                    if (state == STATE_LEFT_PAGE) {
                        currentIndex++;
                    }
                }
                state = STATE_STOPPED;
                animating = false;
                requestRender();
            } else {
                touchState.currentPos.set(animStart);
                float progress = (float) Math.sqrt((currentTime - lastTouchTime)
                        / (double) animDuration);
                touchState.currentPos.x += (animEnd.x - animStart.x)
                        * progress;
                touchState.currentPos.y += (animEnd.y - animStart.y)
                        * progress;
                updateCurl(touchState);
            }
        }
    }

    /**
     * Clamps the index to at most pageCount - 1, and to 0 for non-positive values or no provider,
     * then reloads the pages; for example, 9 with 5 pages becomes 4.
     */
    public final void setCurrentIndex(int index) {
        if (pageProvider == null || index <= 0) {
            currentIndex = 0;
        } else {
            currentIndex = Math.min(index, pageProvider.getPageCount() - 1);
        }
        loadVisiblePages();
        requestRender();
    }

    /**
     * Bitmaps from the provider are requested at this size, so the visible pages are reloaded with
     * it.
     */
    @Override
    public final void setPageSize(int width, int height) {
        pageWidth = width;
        pageHeight = height;
        loadVisiblePages();
        requestRender();
    }

    /**
     * A new provider always restarts at page 0; a different page needs setCurrentIndex afterwards.
     */
    public final void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        currentIndex = 0;
        loadVisiblePages();
        requestRender();
    }

    public final void setSizeListener(SizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    public final void releasePages() {
        previousPage.releaseTexture();
        nextPage.releaseTexture();
        currentPage.releaseTexture();
    }

    /**
     * Values other than SIDE_RIGHT and SIDE_BOTH are ignored, leaving both the side and the
     * renderer mode unchanged.
     */
    public final void setCurlSide(int curlSide) {
        switch (curlSide) {
        case SIDE_RIGHT:
            this.curlSide = curlSide;
            renderer.setViewMode(1);
            break;
        case SIDE_BOTH:
            this.curlSide = curlSide;
            renderer.setViewMode(2);
            break;
        default:
            break;
        }
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final void disableUnbounded() {
        unbounded = false;
    }

    public final void refreshBook() {
        if (pageProvider != null) {
            pageProvider.refresh();
        }
    }

    public final void pauseRendering() {
        renderer.pause();
    }

    /**
     * ClientFlipBookActivity calls this on the old view just before it inflates and binds a
     * replacement.
     */
    public final void recycleBitmaps() {
        if (currentPage != null) {
            currentPage.recycle();
        }
        if (previousPage != null) {
            previousPage.recycle();
        }
        if (nextPage != null) {
            nextPage.recycle();
        }
    }

    /**
     * The listener receives the new view size in pixels.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestRender();
        if (sizeListener != null) {
            sizeListener.onSizeChanged(w, h);
        }
    }

    /**
     * Drives a turn from touches converted to page coordinates by renderer.translate. Input is
     * ignored while the release animation runs or when there is no provider. On down, the anchor
     * is clamped between the right page's top and bottom, and a side is chosen. With SIDE_BOTH, a
     * touch left of the right page turns back and anywhere else turns forward; with SIDE_RIGHT,
     * the split is the right page's midpoint.
     */
    @Override
    public boolean onTouch(View view, MotionEvent me) {
        if (animating || pageProvider == null) {
            return false;
        }
        RectF rightRect = renderer
                .getPageRect(2);
        RectF leftRect = renderer
                .getPageRect(1);
        touchState.currentPos.set(me.getX(), me.getY());
        renderer.translate(touchState.currentPos);
        if (pressureEnabled) {
            touchState.pressure = me.getPressure();
        } else {
            touchState.pressure = 0;
        }
        switch (me.getAction()) {
        case MotionEvent.ACTION_DOWN:
            fixedPoint.set(touchState.currentPos);
            if (fixedPoint.y > rightRect.top) {
                fixedPoint.y = rightRect.top;
            } else if (fixedPoint.y < rightRect.bottom) {
                fixedPoint.y = rightRect.bottom;
            }
            if (curlSide == SIDE_BOTH) {
                // currentIndex > 0 means there is a left page to bring back.
                if (fixedPoint.x < rightRect.left && currentIndex > 0) {
                    fixedPoint.x = leftRect.left;
                    turnPage(1);
                } else if (fixedPoint.x >= rightRect.left
                        && currentIndex < pageProvider.getPageCount()) {
                    fixedPoint.x = rightRect.right;
                    // With unbounded off, a forward turn from the last page is refused, for
                    // example at index 4 of 5 pages.
                    if (unbounded
                            || currentIndex < pageProvider.getPageCount() - 1) {
                        turnPage(2);
                    } else {
                        return false;
                    }
                }
            } else if (curlSide == SIDE_RIGHT) {
                float midPoint = (rightRect.right + rightRect.left) / 2;
                if (fixedPoint.x < midPoint && currentIndex > 0) {
                    fixedPoint.x = rightRect.left;
                    turnPage(1);
                } else if (fixedPoint.x >= midPoint
                        && currentIndex < pageProvider.getPageCount()) {
                    fixedPoint.x = rightRect.right;
                    if (unbounded
                            || currentIndex < pageProvider.getPageCount() - 1) {
                        turnPage(2);
                    } else {
                        return false;
                    }
                }
            }
            // A down that started no turn, such as at index 0 on the back side, returns false
            // without curling.
            if (state == STATE_STOPPED) {
                return false;
            }
            updateCurl(touchState);
            break;
        case MotionEvent.ACTION_MOVE:
            updateCurl(touchState);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The release animation starts at the lift point and keeps the anchor's y. It ends at
            // the right page's right edge if the finger is past the split; otherwise it ends at
            // the left page's left edge, or at the right page's left edge when curling back with
            // SIDE_RIGHT.
            if (state == STATE_RIGHT_PAGE || state == STATE_LEFT_PAGE) {
                animStart.set(touchState.currentPos);
                lastTouchTime = System.currentTimeMillis();
                if (((curlSide == SIDE_RIGHT) && (touchState.currentPos.x > (rightRect.left + rightRect.right) / 2))
                        || ((curlSide == SIDE_BOTH) && (touchState.currentPos.x > rightRect.left))) {
                    animEnd.set(fixedPoint);
                    animEnd.x = renderer
                            .getPageRect(2).right;
                    animationDirection = 2;
                } else {
                    animEnd.set(fixedPoint);
                    if (state == STATE_LEFT_PAGE
                            || (curlSide == SIDE_BOTH)) {
                        animEnd.x = leftRect.left;
                    } else {
                        animEnd.x = rightRect.left;
                    }
                    animationDirection = 1;
                }
                animating = true;
                requestRender();
            }
            break;
        default:
            break;
        }
        // Events that reach here are consumed, so the rest of the gesture keeps arriving.
        return true;
    }

    /**
     * The color goes to the renderer, not to the View superclass, and a render is requested to
     * show it.
     */
    @Override
    public void setBackgroundColor(int color) {
        renderer.setBackgroundColor(color);
        requestRender();
    }

}
