// Stands in for the shop's backend: the calls of messages, settings and version, feedback, common questions and invitations, with the state they keep.
package shopbackend;

final class HelpCalls {
    private final Shop shop;

    HelpCalls(Shop shop) {
        this.shop = shop;
    }
}
