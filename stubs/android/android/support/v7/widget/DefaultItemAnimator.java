// Stand-in for the support library's DefaultItemAnimator: slides a moved item from its old place to its new one.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
    private static final long MOVE_DURATION = 250;

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        holder.itemView.animate().cancel();
        holder.itemView.setTranslationX(fromX - toX);
        holder.itemView.setTranslationY(fromY - toY);
        holder.itemView.animate().translationX(0).translationY(0).setDuration(MOVE_DURATION).start();
        return true;
    }
}
