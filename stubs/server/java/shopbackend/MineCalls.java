// Stands in for the shop's backend: the mine-tab calls (profile, wallet, points, collection list), with the state they keep.
package shopbackend;

final class MineCalls {
    private final Shop shop;

    MineCalls(Shop shop) {
        this.shop = shop;
    }
}
