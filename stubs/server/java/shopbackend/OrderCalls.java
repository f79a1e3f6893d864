// Stands in for the shop's backend: the cart, checkout, payment, order and after-sale calls, with the state they keep.
package shopbackend;

final class OrderCalls {
    private final Shop shop;

    OrderCalls(Shop shop) {
        this.shop = shop;
    }
}
