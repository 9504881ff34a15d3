// Stand-in for YcShareElement's transition state: records whether the shared elements reached their end state.
package transition.share.core;

public class TransitionState {

    public boolean started;
    public boolean ended;

    public TransitionState() {
    }
}
