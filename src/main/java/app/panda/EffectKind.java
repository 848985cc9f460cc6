/*
 * Maps an integer kind to one of ten skins: getDescriptor returns its shared SkinDescriptor and
 * createEffect builds a new layer for it. Both switches use the same numbering, so a kind added or
 * renumbered in one must change the other to match. Kinds 0 to 8 follow the descriptor fields in
 * alphabetical order of their names. Every other value, negative ones included, falls to
 * solarMarble and SecondaryFeatureProxy(3).
 */
package app.panda;

public final class EffectKind implements Effect {
        public final int kind;
        public static final SkinDescriptor pandaFace = new SkinDescriptor("effect://panda-face", "Panda expression", "Inertial facial features, expression feedback, and edge impact squeeze");
        public static final SkinDescriptor helloKitty = new SkinDescriptor("effect://hello-kitty", "Cat expression", "Cat ears and bow, eye tracking, idle expressions, and dizzy edge impacts");
        public static final SkinDescriptor soccerBall = new SkinDescriptor("effect://soccer-ball", "3D soccer ball", "Rotates in 3D with realistic rolling; the highlight stays fixed in space");
        public static final SkinDescriptor basketball = new SkinDescriptor("effect://basketball", "3D basketball", "Rotates in 3D with realistic rolling and deforms elastically on impact");
        public static final SkinDescriptor pokeBall = new SkinDescriptor("effect://poke-ball", "3D Poke Ball", "The red-and-white sphere keeps rolling while moving or idle and deforms on impact");
        public static final SkinDescriptor solarMarble = new SkinDescriptor("effect://solar-marble", "Solar-system night-sky marble", "The night sky and solar system roll together while the sun and planets keep moving");
        public static final SkinDescriptor fourStarDragonBall = new SkinDescriptor("effect://four-star-dragon-ball", "Luminous four-star dragon ball", "Four red stars float inside amber glass, rolling and glowing while idle");
        public static final SkinDescriptor earth = new SkinDescriptor("effect://earth", "3D Earth", "Rolls realistically while moving or idle and deforms elastically on impact");
        public static final SkinDescriptor mars = new SkinDescriptor("effect://mars", "3D Mars", "Real Martian terrain that keeps rolling while moving or idle");
        public static final SkinDescriptor moon = new SkinDescriptor("effect://moon", "3D Moon", "Real lunar surface texture that keeps rolling while moving or idle");

        public EffectKind(int kind) {
                this.kind = kind;
        }

        @Override
        public final FeatureLayer createEffect() {
                // Kinds 3 and 6 get a FeatureViewController (indices 0 and 1). Kinds 0, 2, 7 and 8
                // get a PrimaryFeatureProxy with indices 0 to 3, and kinds 1, 4, 5 and the default
                // get a SecondaryFeatureProxy with indices 0 to 3. Each call returns a new object.
                switch (kind) {
                case 0:
                        return new PrimaryFeatureProxy(0);
                case 1:
                        return new SecondaryFeatureProxy(0);
                case 2:
                        return new PrimaryFeatureProxy(1);
                case 3:
                        return new FeatureViewController(0);
                case 4:
                        return new SecondaryFeatureProxy(1);
                case 5:
                        return new SecondaryFeatureProxy(2);
                case 6:
                        return new FeatureViewController(1);
                case 7:
                        return new PrimaryFeatureProxy(2);
                case 8:
                        return new PrimaryFeatureProxy(3);
                default:
                        return new SecondaryFeatureProxy(3);
                }
        }

        @Override
        public final SkinDescriptor getDescriptor() {
                // Returns the same static instance on every call for a given kind, so equal kinds
                // give identical descriptors.
                switch (kind) {
                case 0:
                        return basketball;
                case 1:
                        return earth;
                case 2:
                        return fourStarDragonBall;
                case 3:
                        return helloKitty;
                case 4:
                        return mars;
                case 5:
                        return moon;
                case 6:
                        return pandaFace;
                case 7:
                        return pokeBall;
                case 8:
                        return soccerBall;
                default:
                        return solarMarble;
                }
        }
}
