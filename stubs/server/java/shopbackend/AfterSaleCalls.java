// Stands in for the shop's backend: the order list, order details, cancel, receive, delete, refund and comment calls, with the state they keep.
package shopbackend;

final class AfterSaleCalls {
    private final Shop shop;

    AfterSaleCalls(Shop shop) {
        this.shop = shop;
    }
}
