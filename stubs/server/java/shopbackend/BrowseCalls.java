// Stands in for the shop's backend: the browsing calls (categories, search, special and flash-sale goods, goods details, comments, merchants, coupons to take, collect), with the state they keep.
package shopbackend;

final class BrowseCalls {
    private final Shop shop;

    BrowseCalls(Shop shop) {
        this.shop = shop;
    }
}
