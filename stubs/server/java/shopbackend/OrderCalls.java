// Stands in for the shop's backend: the cart, checkout and payment calls, and the orders they make, with the state they keep.
package shopbackend;

final class OrderCalls {
    private final Shop shop;

    OrderCalls(Shop shop) {
        this.shop = shop;
    }
}
